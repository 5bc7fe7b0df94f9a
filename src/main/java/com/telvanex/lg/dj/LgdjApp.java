/*
 * Sets up app-wide services once at process start: registers R.id with the activity and fragment
 * helpers, opens the local database, installs the crash handler, gives the HTTP and Volley helpers
 * the application context, and stores itself for getInstance.
 */
package com.telvanex.lg.dj;

import android.app.Application;

import com.telvanex.core.app.JcActivityHelper;
import com.telvanex.core.app.JcFragmentHelper;
import com.telvanex.core.data.LocalDataManager;
import com.telvanex.core.util.http.HttpUtil;
import com.telvanex.core.web.volley.JcVolley;
import com.telvanex.lg.dj.data.LgdjDBHelper;
import com.telvanex.lg.dj.exception.CrashHandler;

public class LgdjApp extends Application {

    private static LgdjApp lgdjApp;

    @Override
    public void onCreate() {
        super.onCreate();
        JcActivityHelper.setRid(R.id.class);
        JcFragmentHelper.setRid(R.id.class);
        LocalDataManager.getInstance(new LgdjDBHelper(this, null)).initDb();

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        HttpUtil.context = this;
        JcVolley.getInstance(this);
        lgdjApp = this;
    }


    /**
     * Returns null until onCreate has run.
     */
    public static LgdjApp getInstance() {
        return lgdjApp;
    }

}
