/*
 * Tests room management, hotel details, re-verification, the update check and the crash
 * notification, all started from MainA under Robolectric against AppTestBase's server. @Before
 * stores the two yxbz code names so home does not start a first sync. Helpers find fragments by
 * their class simple name, start MainA on first use, and wait on the action bar title, which
 * carries the room count. Room tests seed DAOs, work FhListF and FhEditF, then compare local rows
 * with the server's JSON. Network state, location and the server itself are switched through
 * shadows and AppTestBase.
 */
package com.telvanex.lg.dj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvanex.core.activity.ErrorActivity;
import com.telvanex.core.bo.Fwt_dm_gg;
import com.telvanex.core.component.JcComboEditText;
import com.telvanex.core.data.LocalDataManager;
import com.telvanex.core.data.dao.BaseDAO;
import com.telvanex.core.data.dao.Fwt_qx_yhDAO;
import com.telvanex.core.util.http.HttpUtil;
import com.telvanex.lg.dj.data.bo.Lgt_lg_dm;
import com.telvanex.lg.dj.data.bo.Lgt_lg_fh;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nbzp;
import com.telvanex.lg.dj.data.dao.Lgt_lg_dmDAO;
import com.telvanex.lg.dj.data.dao.Lgt_lg_fhDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbzpDAO;
import com.telvanex.lg.dj.fragment.FhEditF;
import com.telvanex.lg.dj.fragment.FhListF;
import com.telvanex.lg.dj.fragment.LgEditF;
import com.telvanex.lg.dj.fragment.MainF;
import com.telvanex.lg.dj.fragment.SysSetF;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Rooms, hotel info, re-verification (设置), the version check and the crash notification. */
public class RoomsSettingsTest extends AppTestBase {
    /**
     * The bound hotel's code, used to read its rooms and details from the server.
     */
    private static final String LGDM = "330106000001";
    private MainA main;

    /** yxbz names, as a finished code sync leaves them (so home opens no first sync). */
    @Before
    public void yxbzCodes() {
        // Two names, "1" and "0", which the room list shows as 有效 and 无效.
        for (String[] c : new String[][]{{"1", "有效"}, {"0", "无效"}}) {
            Fwt_dm_gg dm = new Fwt_dm_gg();
            dm.setDmlx("yxbz");
            dm.setDmzm(c[0]);
            dm.setDmmc(c[1]);
            dm.setYxbz("1");
            dm.setXgsj("20240101000000");
            LocalDataManager.getInstance().insertFwt_dm_gg(dm);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T fm(Class<T> c) {
        // The cast holds because each fragment is tagged with its class's simple name.
        return (T) main.getSupportFragmentManager().findFragmentByTag(c.getSimpleName());
    }

    private String title() {
        return main.getSupportActionBar().getTitle().toString();
    }

    private static void idle() {
        // Runs every task posted to the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(Fragment f, int id) {
        // Idles after the click so handlers it posts have run before the test continues.
        f.getView().findViewById(id).performClick();
        idle();
    }

    private static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    /** Home (started unless it is), then 设置. */
    private SysSetF openSettings() throws Exception {
        // Started only once per test; later calls reuse the same activity.
        if (main == null) main = Robolectric.buildActivity(MainA.class).setup().get();
        idleUntil(() -> fm(MainF.class) != null);
        click(fm(MainF.class), R.id.szBTN);
        idleUntil(() -> fm(SysSetF.class) != null);
        return fm(SysSetF.class);
    }

    private FhListF openRooms(String title) throws Exception {
        click(openSettings(), R.id.fjglTV);
        // Waiting for the title with the count means the list has loaded its rows.
        idleUntil(() -> fm(FhListF.class) != null && title().equals(title));
        return fm(FhListF.class);
    }

    /** The bound hotel with its room limit (a stored hotel without one reads back as limit 0). */
    private static void bindHotel(int fjs) {
        bindHotel();
        Lgt_lg_dmDAO dao = new Lgt_lg_dmDAO();
        // The first stored hotel is read back, given the limit and written again.
        Lgt_lg_dm hotel = (Lgt_lg_dm) dao.getList(null).get(0);
        hotel.setFjs(fjs);
        dao.update(hotel);
    }

    private static Lgt_lg_fh room(String nbbh, String fh, String yxbz) {
        // Only nbbh, room number and yxbz vary; every other argument is the same for each room
        // these tests insert.
        return new Lgt_lg_fh(nbbh, null, null, null, null, null, null, null, null, "1", null, fh, "1", null, 1, yxbz);
    }

    private static String rowText(ListView lv, int position, int id) {
        // Builds the row with a null convertView through the adapter, so rows beyond the laid-out
        // screen can be read too.
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
    }

    /** The rooms are all stored with the server's nbbh, marked sent. */
    @SuppressWarnings("unchecked")
    private static boolean uploaded(Lgt_lg_fhDAO dao, int count) {
        // True only when the row count matches and every row has left its local key and carries
        // fsbz "1".
        return dao.getCount(null) == count && ((java.util.List<Lgt_lg_fh>) dao.getList(null)).stream()
                .allMatch(r -> !r.isLocal() && "1".equals(r.getFsbz()));
    }

    private JSONObject serverRoom(String fh) throws Exception {
        // Null when the server has no such room; callers then fail on the null.
        for (JSONObject r : server.rooms(LGDM)) if (fh.equals(r.optString("fh"))) return r;
        return null;
    }

    @Test
    public void roomListSearchMoreAndSendingRow() throws Exception {
        bindHotel();
        Lgt_lg_fhDAO dao = new Lgt_lg_fhDAO();
        // Rooms 101 to 117; only 102 (i = 2) is stored with yxbz "0".
        for (int i = 1; i <= 17; i++) dao.insert(room("R" + i, String.valueOf(100 + i), i == 2 ? "0" : "1"));
        final ListView lv = openRooms("房间管理(17)").getListView();
        // A page of 15 rooms plus the row holding 更多.
        assertEquals(15 + 1, lv.getCount());
        assertEquals("102", rowText(lv, 1, R.id.fhTV));
        assertEquals("无效", rowText(lv, 1, R.id.yxbzTV));
        assertEquals("有效", rowText(lv, 0, R.id.yxbzTV));

        // Row 15 is that 更多 row; its button loads the remaining two.
        lv.getAdapter().getView(15, null, lv).findViewById(R.id.freshTV).performClick();
        idleUntil(() -> lv.getCount() == 17 + 1);

        Lgt_lg_fh sending = (Lgt_lg_fh) dao.getById("R11");
        // fsbz "3" marks a room as being sent; such a room must not open in the editor.
        sending.setFsbz("3");
        dao.update(sending);
        type(fm(FhListF.class), R.id.queryET, "11");
        // "11" matches 110 to 117, eight rooms, with 110 at row 0 and 111 at row 1.
        idleUntil(() -> title().equals("房间管理(8)") && lv.getCount() == 8 + 1);
        assertEquals("111", rowText(lv, 1, R.id.fhTV));
        lv.performItemClick(null, 1, 1);
        idle();
        // Tapping the room being sent gives this toast and opens no editor.
        assertEquals("数据发送中...", ShadowToast.getTextOfLatestToast());
        assertNull(fm(FhEditF.class));
    }

    @Test
    public void roomAddUploadsAndEditUpdates() throws Exception {
        // Limit 3 leaves room to add.
        bindHotel(3);
        FhListF list = openRooms("房间管理(0)");
        click(list, R.id.addBTN);
        idleUntil(() -> fm(FhEditF.class) != null);
        assertEquals("新增房号", title());
        FhEditF edit = fm(FhEditF.class);
        type(edit, R.id.fhET, "301");
        type(edit, R.id.lcET, "3");
        type(edit, R.id.fjdhET, "8301");
        click(edit, R.id.saveBTN);
        assertEquals("房号保存成功", ShadowToast.getTextOfLatestToast());
        final ListView lv = list.getListView();
        // Saving closes the editor and the list shows one room.
        idleUntil(() -> fm(FhEditF.class) == null && title().equals("房间管理(1)"));
        assertEquals("301", rowText(lv, 0, R.id.fhTV));
        final Lgt_lg_fhDAO dao = new Lgt_lg_fhDAO();
        // Waits for the background upload to give the row the server's key.
        idleUntil(() -> uploaded(dao, 1));
        final JSONObject sent = serverRoom("301");
        assertEquals("3", sent.optString("lc"));
        assertEquals("1", sent.optString("yxbz"));

        // the list is not told when the upload ends: a search reloads it
        type(list, R.id.queryET, "3");
        // Row 0 now holds the server's nbbh, showing the search read the rows again.
        idleUntil(() -> lv.getCount() == 1 + 1 && sent.getString("nbbh").equals(((Lgt_lg_fh) lv.getItemAtPosition(0)).getNbbh()));
        lv.performItemClick(null, 0, 0);
        idleUntil(() -> fm(FhEditF.class) != null);
        edit = fm(FhEditF.class);
        assertEquals("301", ((EditText) edit.getView().findViewById(R.id.fhET)).getText().toString());
        type(edit, R.id.lcET, "4");
        ((JcComboEditText) edit.getView().findViewById(R.id.yxbzCET)).setValue("0");
        click(edit, R.id.saveBTN);
        idleUntil(() -> "4".equals(serverRoom("301").optString("lc")));
        assertEquals("0", serverRoom("301").optString("yxbz"));
        assertEquals(sent.getString("nbbh"), serverRoom("301").getString("nbbh"));
        // The server's three rooms plus the one added: the edit updated it instead of adding
        // another.
        assertEquals(4, server.rooms(LGDM).size());
        assertEquals(1, dao.getCount(null));
        // The list shows the new yxbz name once it reloads.
        idleUntil(() -> "无效".equals(rowText(lv, 0, R.id.yxbzTV)));
    }

    @Test
    public void roomFormChecksDuplicateAndLimit() throws Exception {
        bindHotel(2);
        final Lgt_lg_fhDAO dao = new Lgt_lg_fhDAO();
        dao.insert(room("R1", "101", "1"));
        FhListF list = openRooms("房间管理(1)");
        click(list, R.id.addBTN);
        idleUntil(() -> fm(FhEditF.class) != null);
        FhEditF edit = fm(FhEditF.class);
        // Checks run in order: room number, floor, phone, then duplicate, one toast each.
        click(edit, R.id.saveBTN);
        assertEquals("房号不能为空", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.fhET, "101");
        click(edit, R.id.saveBTN);
        assertEquals("楼层不能为空", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.lcET, "1");
        click(edit, R.id.saveBTN);
        assertEquals("房间电话不能为空", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.fjdhET, "8101");
        click(edit, R.id.saveBTN);
        assertEquals("房号101已登记，不能重复登记", ShadowToast.getTextOfLatestToast());
        // The duplicate was refused without inserting a row.
        assertEquals(1, dao.getCount(null));
        type(edit, R.id.fhET, "102");
        click(edit, R.id.saveBTN);
        // A new number passes, is saved and uploaded, bringing the count to the limit of 2.
        idleUntil(() -> fm(FhEditF.class) == null && title().equals("房间管理(2)") && uploaded(dao, 2));

        click(list, R.id.addBTN);
        // At the limit the add button refuses with a toast before opening the editor.
        assertEquals("本民宿最多只能有2个房间", ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(fm(FhEditF.class));
    }

    @Test
    public void hotelInfoShowsServerOrLocalAndSavesWithPosition() throws Exception {
        bindHotel();
        main = Robolectric.buildActivity(MainA.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.125);
        fix.setTime(System.currentTimeMillis());
        // A simulated fix, so saves can carry longitude 120.125 and latitude 30.25.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idleUntil(() -> HttpUtil.jsessionid != null);
        final JSONObject onServer = server.hotel(LGDM);
        final String serverDz = onServer.getString("dz");

        // offline: the local hotel, saved locally only
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept to go back online later.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // No active network: the editor loads and saves the local hotel.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(openSettings(), R.id.xglgxxTV);
        idleUntil(() -> fm(LgEditF.class) != null);
        LgEditF edit = fm(LgEditF.class);
        assertEquals("民宿名称\n西湖边民宿\n地址\n保存\n", texts(edit.getView()));
        type(edit, R.id.dzET, "离线地址");
        click(edit, R.id.saveBTN);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Lgt_lg_dm local = (Lgt_lg_dm) new Lgt_lg_dmDAO().getList(null).get(0);
        assertEquals("离线地址", local.getDz());
        // dt1x takes the longitude and dt1y the latitude.
        assertEquals("120.125", local.getDt1x());
        assertEquals("30.25", local.getDt1y());
        // The server's address is unchanged by the offline save.
        assertEquals(serverDz, onServer.getString("dz"));

        // online: the server's hotel, saved locally and on the server with the position
        shadowOf(cm).setActiveNetworkInfo(online);
        // Waits for the editor to close after the offline save before opening it again.
        idleUntil(() -> fm(LgEditF.class) == null);
        click(fm(SysSetF.class), R.id.xglgxxTV);
        // Online, the editor loads the server's hotel, shown by the server's address in dzET.
        idleUntil(() -> fm(LgEditF.class) != null
                && serverDz.equals(((EditText) fm(LgEditF.class).getView().findViewById(R.id.dzET)).getText().toString()));
        edit = fm(LgEditF.class);
        type(edit, R.id.dzET, "浙江省杭州市西湖区北山街9号");
        click(edit, R.id.saveBTN);
        // The online save reaches the server, with the position as well.
        idleUntil(() -> "浙江省杭州市西湖区北山街9号".equals(onServer.optString("dz")));
        assertEquals("120.125", onServer.getString("dt1x"));
        assertEquals("30.25", onServer.getString("dt1y"));
        assertEquals("浙江省杭州市西湖区北山街9号", ((Lgt_lg_dm) new Lgt_lg_dmDAO().getList(null).get(0)).getDz());
    }

    @Test
    public void hotelInfoNotLoadedIsNotSaved() throws Exception {
        bindHotel();
        openSettings();
        idleUntil(() -> HttpUtil.jsessionid != null);
        // The server stops after login, so fetching the hotel fails.
        server.stop(); // the hotel cannot be fetched
        click(fm(SysSetF.class), R.id.xglgxxTV);
        idleUntil(() -> fm(LgEditF.class) != null && "网络异常，请确定你的手机网络是否正常".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // Saving a hotel that never loaded must do nothing.
        shadowOf(main).clickMenuItem(1001); // 保存 in the action bar
        idle();
        assertTrue(fm(LgEditF.class).isVisible());
        // No toast at all: the save was not attempted.
        assertNull(ShadowToast.getTextOfLatestToast()); // not 保存成功
    }

    @Test
    public void reverifyWipesLocalDataAndExits() throws Exception {
        bindHotel();
        new Lgt_lg_fhDAO().insert(room("R1", "101", "1"));
        new Lgt_ms_ry_nbDAO().insert(new Lgt_ms_ry_nb("NB1"));
        // One row in each table, so the wipe can be seen in each.
        new Lgt_ms_ry_nbzpDAO().insert(new Lgt_ms_ry_nbzp("ZP1"));
        click(openSettings(), R.id.cxyzTV);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定重新验证并下载民宿信息", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("请重新打开程序", ShadowToast.getTextOfLatestToast());
        for (BaseDAO dao : new BaseDAO[]{new Lgt_lg_dmDAO(), new Fwt_qx_yhDAO(), new Lgt_lg_fhDAO(),
                new Lgt_ms_ry_nbDAO(), new Lgt_ms_ry_nbzpDAO()}) assertEquals(0, dao.getCount(null));
        // The process is not killed at once.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Within two seconds of the toast the process is killed.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateOfferedOnlyForHigherVersionAndConfirmDownloads() throws Exception {
        // the installed versionCode is 1, as the server's
        Robolectric.buildActivity(MainA.class).setup();
        // Idles for two seconds of real time so the version check can finish; with equal versions
        // no dialog shows.
        long end = System.currentTimeMillis() + 2000;
        idleUntil(() -> System.currentTimeMillis() > end);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        File apk = File.createTempFile("Mlgdj", ".apk");
        // Content that cannot pass the update's file check.
        Files.write(apk.toPath(), "not an apk".getBytes("UTF-8"));
        server.setApkFile(apk);
        // Version 2 is higher than the installed 1, so the next start offers the update.
        server.setVersionCode(2);
        main = Robolectric.buildActivity(MainA.class).setup().get();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        final AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本！", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the download fails its check and a new dialog reports it.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != offer
                && "更新文件校验失败".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The failed file is not kept in external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "mlgdj2.apk").exists());
        // No install activity was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void crashEndsInErrorNotificationOpeningErrorActivity() throws Exception {
        Thread worker = new Thread(() -> {
            // Thrown on a plain thread, so it reaches the default uncaught-exception handler
            // rather than the test.
            throw new IllegalStateException("boom in worker");
        });
        worker.start();
        worker.join();
        final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The notification's PendingIntent is unwrapped to the intent it would start.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ErrorActivity.class.getName(), open.getComponent().getClassName());
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, open).setup().get();
        String shown = ((TextView) error.findViewById(com.zjjc.core.R.id.errorMsgTV)).getText().toString();
        assertTrue(shown, shown.startsWith("java.lang.IllegalStateException: boom in worker"));
        // A full stack trace with frame lines is shown, not only the message.
        assertTrue(shown, shown.contains("\tat "));

        // A second crash: its notification opens ErrorActivity with the second stack, not the first.
        worker = new Thread(() -> {
            throw new IllegalStateException("second boom");
        });
        worker.start();
        worker.join();
        // Index 0 is read, so the second crash's notification must be at the first position with
        // its own text.
        idleUntil(() -> String.valueOf(shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)).contains("second boom"));
        open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        error = Robolectric.buildActivity(ErrorActivity.class, open).setup().get();
        shown = ((TextView) error.findViewById(com.zjjc.core.R.id.errorMsgTV)).getText().toString();
        // The second notification's intent carries the second stack trace, not the first one.
        assertTrue(shown, shown.startsWith("java.lang.IllegalStateException: second boom"));
    }
}
