/*
 * Installs itself as the process-wide handler for uncaught exceptions and remembers the handler it
 * replaces. On a crash it logs the stack, posts it as an error notification, and sleeps so the
 * notification thread can run. It then passes the exception on to the remembered handler.
 */
package com.telvanex.lg.dj.exception;

import android.content.Context;
import android.util.Log;

import com.telvanex.core.util.Services;

import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：异常堆栈以{"exceptionStack": ...}发到错误通知（点开进入ErrorActivity），
 * 再交给系统原来的处理器结束进程。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /**
     * notifyErrorOnTop在新线程里发通知，进程结束前等它这么久（毫秒）
     */
    private static final long NOTIFY_WAIT = 2000;
    private static CrashHandler sInstance;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    public void init(Context context) {
        // The application context is kept because this handler outlives any single activity.
        mContext = context.getApplicationContext();
        // 再次init时不把自己当作原来的处理器，以免循环调用
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        String stack = sw.toString();
        Log.e(TAG, stack);
        try {
            JSONObject msg = new JSONObject();
            msg.put("exceptionStack", stack);
            Services.notifyErrorOnTop(mContext, msg.toString());
            // This blocks the crashing thread for NOTIFY_WAIT ms. A failure to notify is only
            // logged, so the remembered handler still runs.
            Thread.sleep(NOTIFY_WAIT);
        } catch (Exception e) {
            Log.e(TAG, Services.getErrorMessage(e));
        }
        // This is null when no handler was installed before init; in that case nothing further is
        // called after notifying.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
