/*
 * Robolectric tests that drive the guest list through the real MainA. Each test seeds the local
 * database, starts the activity bound to hotel LGDM, opens NbQueryF from a home button, and waits
 * until the title carries the expected count. Waiting always goes through idleUntil, because
 * queries run on NbQueryF's worker and uploads on background threads, while replies and UI updates
 * arrive on the main looper. Server state is read through server.guests and local state through
 * nbDAO, so tests can compare both after an upload.
 */
package com.telvanex.lg.dj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvanex.core.bo.Fwt_dm_gg;
import com.telvanex.core.data.LocalDataManager;
import com.telvanex.core.util.Services;
import com.telvanex.core.util.http.HttpUtil;
import com.telvanex.lg.dj.data.bo.Lgt_lg_fh;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nbzp;
import com.telvanex.lg.dj.data.dao.Lgt_lg_fhDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbzpDAO;
import com.telvanex.lg.dj.fragment.MainF;
import com.telvanex.lg.dj.fragment.NbQueryF;
import com.telvanex.lg.dj.fragment.NbRegF;
import com.telvanex.lg.dj.fragment.NbxxF;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The guest list NbQueryF opened from home, check-out from it, and NbxxF's 修改 through NbRegF. */
public class GuestListTest extends AppTestBase {
    private static final String LGDM = "330106000001";
    private final Lgt_ms_ry_nbDAO nbDAO = new Lgt_ms_ry_nbDAO();
    private ActivityController<MainA> controller;
    private MainA main;

    /** Ends the screens, so their fragments leave EventBus before the next test's database. */
    @After
    public void endHome() {
        // controller is null when a test failed before home() ran.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Binds hotel 330106000001, stores a few codes, starts home. */
    private void home() throws Exception {
        bindHotel();
        // Each row is {type, code, text}. NbxxF later shows these texts, for example 女 for xb code
        // 2.
        String[][] codes = {{"xb", "2", "女"}, {"zjlx", "11", "身份证"}, {"mz", "01", "汉族"}};
        for (String[] c : codes) {
            Fwt_dm_gg dm = new Fwt_dm_gg(c[1], c[2]);
            dm.setDmlx(c[0]);
            dm.setYxbz("1");
            dm.setXgsj("20240101000000");
            LocalDataManager.getInstance().insertFwt_dm_gg(dm);
        }
        controller = Robolectric.buildActivity(MainA.class).setup();
        main = controller.get();
        // Home is ready only once login has stored a session id and MainF is visible.
        idleUntil(() -> HttpUtil.jsessionid != null && shown(MainF.class) != null);
    }

    private Fragment shown(Class<? extends Fragment> cls) {
        // Relies on fragments being added with their simple class name as tag; a hidden fragment
        // counts as not shown.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
        return f != null && f.isVisible() ? f : null;
    }

    private static Lgt_ms_ry_nb guest(String nbbh, String xm, String fh, String rzsj, String lkzt, String ldsj) {
        Lgt_ms_ry_nb nb = new Lgt_ms_ry_nb(nbbh);
        nb.setLgdm(LGDM);
        nb.setXm(xm);
        nb.setFh(fh);
        nb.setRzsj(rzsj);
        nb.setLkzt(lkzt);
        nb.setLdsj(ldsj);
        // fsbz defaults to "1"; checkOutAfterUploadKeepsOneRecord overrides it with "0" for its
        // unsent guest.
        nb.setFsbz("1");
        return nb;
    }

    /** The seed's guest NB0001 (on the server too), checked in today. */
    private void wangFang() {
        // The check-in is today at 08:00, so home counts this guest among today's check-ins.
        Lgt_ms_ry_nb nb = guest("NB0001", "王芳", "101", Services.getDqrq() + "080000", "1", null);
        nb.setZjlx("11");
        nb.setZjhm("330106199001010026");
        nb.setXb("2");
        nb.setCsrq("19900101");
        nb.setMz("01");
        nbDAO.insert(nb);
    }

    /** Clicks a home button and waits for the list it opens, titled "title(n)". */
    private ListView openList(int buttonId, String title) throws Exception {
        idleUntil(() -> shown(MainF.class) != null);
        shown(MainF.class).getView().findViewById(buttonId).performClick();
        return waitList(title);
    }

    private ListView waitList(String title) throws Exception {
        // Waits on the title instead of the rows, because NbQueryF sets the count into the title
        // only after each query's rows are displayed.
        idleUntil(() -> shown(NbQueryF.class) != null && title.equals(main.getSupportActionBar().getTitle().toString()));
        ListView lv = ((NbQueryF) shown(NbQueryF.class)).getListView();
        // Measuring and laying out a tall list makes the ListView create its child views, so
        // getChildAt can reach all 15 rows and the footer after them.
        lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 720, 4000);
        return lv;
    }

    private static int rows(ListView lv) {
        // The footer is counted as an adapter item, so it is subtracted.
        return lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    @Test
    public void listFollowsQueryConditionSearchAndPaging() throws Exception {
        String today = Services.getDqrq();
        nbDAO.insert(guest("A", "王芳", "101", today + "080000", "1", null));
        // Adds 16 checked-out guests with check-in hours 00 to 15 on one day; together with the
        // guest in house that makes 17, more than one page of 15.
        for (int i = 0; i < 16; i++) {
            nbDAO.insert(guest("L" + i, "李" + i, "201", "20240101" + String.format("%02d", i) + "0000", "0", today + "070000"));
        }
        home();

        ListView lv = openList(R.id.cxBTN, "住客查询(17)");
        Configuration turned = new Configuration(main.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned); // the phone turned over the list: MainA stays, the list still shows
        assertSame(main, controller.get());
        // Getting back the same ListView instance shows the fragment survived the configuration
        // change instead of being recreated.
        assertSame(lv, waitList("住客查询(17)"));
        assertEquals("15 rows until 更多", 15, rows(lv));
        // Rows are ordered by check-in time descending, so today's guest comes first and the one
        // with hour 15 second.
        String first = texts(lv.getChildAt(0)), second = texts(lv.getChildAt(1));
        assertTrue(first, first.contains("王芳") && first.contains("101") && first.contains("在住") && first.contains("退房")
                && first.contains(Services.ExpandSjString(today + "080000")));
        assertTrue("newest check-in first, left guest without 退房: " + second,
                second.contains("李15") && second.contains("离店") && !second.contains("退房"));
        // Child 15 is the footer after 15 rows; clicking it raises the page size to 30, which is
        // enough for all 17.
        lv.getChildAt(15).findViewById(R.id.freshTV).performClick();
        idleUntil(() -> rows(lv) == 17);

        ((EditText) shown(NbQueryF.class).getView().findViewById(R.id.queryET)).setText("李1");
        ListView found = waitList("住客查询(7)");    // 李1, 李10..李15
        assertEquals(7, rows(found));

        // Back on home, that screen's tfBTN opens the list of guests still in house, titled 住客离店.
        main.popFm();
        ListView inHouse = openList(R.id.tfBTN, "住客离店(1)");
        assertEquals(1, rows(inHouse));
        assertTrue(texts(inHouse.getChildAt(0)).contains("王芳"));
    }

    @Test
    public void checkOutFromTheListUploadsAndUpdatesHome() throws Exception {
        wangFang();
        home();
        TextView msg = shown(MainF.class).getView().findViewById(R.id.msgTV);
        // The home message counts today's check-ins, which the 08:00-today check-in makes 1.
        assertTrue(msg.getText().toString(), msg.getText().toString().contains("今天入住1人，退房0人"));

        ListView lv = openList(R.id.tfBTN, "住客离店(1)");
        // Row 0's tfBTN is the per-row check-out button, visible because the guest is in house.
        lv.getChildAt(0).findViewById(R.id.tfBTN).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定给住客 王芳 退房?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits until the local record is marked sent again after the check-out.
        idleUntil(() -> "1".equals(((Lgt_ms_ry_nb) nbDAO.getById("NB0001")).getFsbz()));
        Lgt_ms_ry_nb local = (Lgt_ms_ry_nb) nbDAO.getById("NB0001");
        assertEquals("0", local.getLkzt());
        assertTrue(local.getLdsj(), local.getLdsj().startsWith(Services.getDqrq()));
        // The seeded guest is the only one on the server for this hotel, so index 0 is that guest.
        JSONObject onServer = server.guests(LGDM).get(0);
        assertEquals("0", onServer.getString("lkzt"));
        assertEquals(local.getLdsj(), onServer.getString("ldsj"));
        assertEquals("退房成功", ShadowToast.getTextOfLatestToast());
        // The posted MsnbUpdatedEvent refreshes the list, so the in-house count drops to 0.
        waitList("住客离店(0)");
        assertTrue(msg.getText().toString(), msg.getText().toString().contains("退房1人"));
    }

    /** Sends a guest off the main thread, as the app's upload worker does, and waits for the reply. */
    private static void upload(Lgt_ms_ry_nb nb) throws Exception {
        // Uses a new single-thread executor on each call, while idleUntil keeps the main looper
        // running so replies delivered there reach the upload.
        Future<Boolean> sent = Executors.newSingleThreadExecutor().submit(nb::upload);
        idleUntil(sent::isDone);
        assertTrue(sent.get());
    }

    /** A guest saved while offline, sent afterwards (as registration and sync send it), then checked out. */
    @Test
    public void checkOutAfterUploadKeepsOneRecord() throws Exception {
        home();
        Lgt_ms_ry_nb nb = guest("_LOCAL1", "李四", "102", Services.getDqrq() + "090000", "1", null);
        nb.setFsbz("0");
        nbDAO.insert(nb);
        upload(nb);
        // Called on the model directly, without NbQueryF's confirmation dialog.
        nb.tf(null);
        idleUntil(() -> {
            // Waits for any local record that is both checked out and marked sent.
            for (Object r : nbDAO.getList(null)) if ("0".equals(((Lgt_ms_ry_nb) r).getLkzt()) && "1".equals(((Lgt_ms_ry_nb) r).getFsbz())) return true;
            return false;
        });
        // The upload followed by the check-out must leave a single local row.
        assertEquals(1, nbDAO.getCount(null));
        StringBuilder onServer = new StringBuilder();
        for (JSONObject g : server.guests(LGDM)) if ("李四".equals(g.optString("xm"))) onServer.append(g.getString("lkzt"));
        // Concatenating the state of every server record with this name checks count and state
        // together: "0" means exactly one record, and it is checked out.
        assertEquals("0", onServer.toString());
    }

    /** The list shows a guest not yet sent; the upload gives it the server's key before 住客信息 is opened. */
    @Test
    public void detailsOfARekeyedGuestOpen() throws Exception {
        nbDAO.insert(guest("_LOCAL1", "李四", "102", Services.getDqrq() + "090000", "1", null));
        home();
        ListView lv = openList(R.id.cxBTN, "住客查询(1)");
        // The record is read fresh and sent while the list still shows rows read before the
        // upload.
        Lgt_ms_ry_nb sending = (Lgt_ms_ry_nb) nbDAO.getById("_LOCAL1");
        upload(sending);
        // Clicking the row read under the old key must still open NbxxF.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        idleUntil(() -> shown(NbxxF.class) != null);
    }

    /** 住客信息 is open on a guest not yet sent when the upload gives it the server's key; then 修改. */
    @Test
    public void editOfARekeyedGuestOpens() throws Exception {
        nbDAO.insert(guest("_LOCAL1", "李四", "102", Services.getDqrq() + "090000", "1", null));
        home();
        ListView lv = openList(R.id.cxBTN, "住客查询(1)");
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        // 0x3e9 is the menu item that editFromDetailsSavesAndUploads asserts is titled 修改.
        idleUntil(() -> shown(NbxxF.class) != null && shadowOf(main).getOptionsMenu().findItem(0x3e9) != null);
        Lgt_ms_ry_nb sending = (Lgt_ms_ry_nb) nbDAO.getById("_LOCAL1");
        upload(sending);
        shadowOf(main).clickMenuItem(0x3e9);
        idleUntil(() -> shown(NbRegF.class) != null);
    }

    @Test
    public void editFromDetailsSavesAndUploads() throws Exception {
        wangFang();
        Lgt_lg_fh room = new Lgt_lg_fh();
        room.setNbbh("FH0001");
        room.setFh("101");
        room.setLgdm(LGDM);
        new Lgt_lg_fhDAO().insert(room);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real JPEG is stored so the photo decodes into photoIV's drawable.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Lgt_ms_ry_nbzp zp = new Lgt_ms_ry_nbzp();
        zp.setNbbh("ZP1");
        // msnbbh links the photo to guest NB0001.
        zp.setMsnbbh("NB0001");
        zp.setZplx("1");
        zp.setZp(jpeg.toByteArray());
        new Lgt_ms_ry_nbzpDAO().insert(zp);
        home();

        ListView lv = openList(R.id.cxBTN, "住客查询(1)");
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        idleUntil(() -> shown(NbxxF.class) != null);
        View xx = shown(NbxxF.class).getView();
        String shownText = texts(xx);
        assertTrue(shownText, shownText.contains("王芳") && shownText.contains("女") && shownText.contains("身份证")
                && shownText.contains("汉族") && shownText.contains("1990-01-01"));
        assertNotNull(((ImageView) xx.findViewById(R.id.photoIV)).getDrawable());

        idleUntil(() -> shadowOf(main).getOptionsMenu().findItem(0x3e9) != null);   // 修改, for a guest in house
        assertEquals("修改", shadowOf(main).getOptionsMenu().findItem(0x3e9).getTitle().toString());
        shadowOf(main).clickMenuItem(0x3e9);
        idleUntil(() -> shown(NbRegF.class) != null);
        View reg = shown(NbRegF.class).getView();
        assertEquals("王芳", ((EditText) reg.findViewById(R.id.xmET)).getText().toString());
        // The ID-number field is read-only when editing an existing guest.
        assertFalse(reg.findViewById(R.id.zjhmET).isEnabled());
        ((EditText) reg.findViewById(R.id.lxdhET)).setText("13900000009");
        reg.findViewById(R.id.saveBTN).performClick();

        // Waits for three things: the server holds the new phone number, the local record is
        // marked sent, and NbxxF is back on screen.
        idleUntil(() -> "13900000009".equals(server.guests(LGDM).get(0).optString("lxdh"))
                && "1".equals(((Lgt_ms_ry_nb) nbDAO.getById("NB0001")).getFsbz()) && shown(NbxxF.class) != null);
        JSONObject onServer = server.guests(LGDM).get(0);
        assertEquals("1", onServer.getString("lkzt"));
        // A non-empty zpTxt shows the stored photo was sent along with the edit.
        assertFalse("photo uploaded", onServer.optString("zpTxt").isEmpty());
        assertEquals("13900000009", ((Lgt_ms_ry_nb) nbDAO.getById("NB0001")).getLxdh());
        assertTrue(texts(shown(NbxxF.class).getView()).contains("13900000009"));
    }
}
