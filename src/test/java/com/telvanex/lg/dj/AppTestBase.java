package com.telvanex.lg.dj;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvanex.core.app.AppHelper;
import com.telvanex.core.bo.Fwt_qx_yh;
import com.telvanex.core.data.dao.Fwt_qx_yhDAO;
import com.telvanex.core.data.LocalDataManager;
import com.telvanex.core.util.http.HttpUtil;
import com.telvanex.lg.dj.app.LgdjAppHelper;
import com.telvanex.lg.dj.data.bo.Lgt_lg_fh;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb;
import com.telvanex.lg.dj.data.bo.Lgt_lg_dm;
import com.telvanex.lg.dj.data.dao.Lgt_lg_dmDAO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import stubs.server.HotelServer;

/** Starts the hotel server stand-in for each test and idles the main looper while replies come. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected HotelServer server;

    @Before
    public void startServer() throws Exception {
        server = HotelServer.start();
        // The host's phone identity, sent as sbbh.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        resetApp();
    }

    /** Statics and the database outlive a test inside Robolectric's sandbox: start each test unbound. */
    public static void resetApp() throws Exception {
        HttpUtil.jsessionid = null;
        AppHelper.setFwt_qx_yh(null);
        Field lgdm = LgdjAppHelper.class.getDeclaredField("mLgdm");
        lgdm.setAccessible(true);
        lgdm.set(null, null);
        // A DAO keeps the handle it was made with, and LgdjApp.onCreate reopens the database for each test.
        for (Field dao : new Field[]{com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb.class.getDeclaredField("mNbDAO"),
                com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb.class.getDeclaredField("mZpDAO"), AppHelper.class.getDeclaredField("mYhDAO"),
                com.telvanex.lg.dj.data.bo.Lgt_lg_fh.class.getDeclaredField("mFhDAO"),
                com.telvanex.lg.dj.fragment.helper.FhHelper.class.getDeclaredField("fhDAO")}) {
            dao.setAccessible(true);
            dao.set(null, dao.getType() == Fwt_qx_yhDAO.class ? null : dao.getType().getDeclaredConstructor().newInstance());
        }
        SQLiteDatabase db = LocalDataManager.getInstance().getDb();
        for (String table : new String[]{"Lgt_lg_dm", "Fwt_qx_yh", "Lgt_lg_fh", "Lgt_ms_ry_nb", "Lgt_ms_ry_nbzp", "fwt_dm_gg"}) {
            db.execSQL("delete from " + table);
        }
    }

    /** Stores hotel 330106000001 and its user as PNumValidateF.validateSuccess does, so MainA opens home. */
    public static void bindHotel() {
        Lgt_lg_dm lgdm = new Lgt_lg_dm();
        lgdm.setLgdm("330106000001");
        lgdm.setLgmc("西湖边民宿");
        lgdm.setFsbz("1");
        new Lgt_lg_dmDAO().insert(lgdm);
        Fwt_qx_yh yh = new Fwt_qx_yh();
        yh.setYhbh("330106000001");
        new Fwt_qx_yhDAO().insert(yh);
        LgdjAppHelper.setFwt_qx_yh(yh);
    }

    @After
    public void stopServer() throws Exception {
        // Uploads wait for replies delivered on the main looper, which the next test starts empty:
        // let the upload workers finish here.
        for (Class<?> bo : new Class<?>[]{Lgt_ms_ry_nb.class, Lgt_lg_fh.class}) {
            Field es = bo.getDeclaredField("mES");
            es.setAccessible(true);
            drain((ExecutorService) es.get(null));
        }
        server.stop();
    }

    /** Runs the tasks queued on a worker to the end, and the main looper after them. */
    public static void drain(ExecutorService worker) throws Exception {
        Future<?> done = worker.submit(() -> { });
        idleUntil(done::isDone);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** The texts of every shown TextView (buttons and edit fields included) under a view. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), sb);
        }
    }
}
