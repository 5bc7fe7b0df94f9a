/*
 * Seeds guests, rooms and codes through the DAOs, opens MainA against the test server, and checks
 * the texts, progress bars and rows that home and the sync screen leave behind. The guest helper
 * writes a guest with an optional photo row, and codesSynced stores one code so home skips the
 * first-use sync. Most tests wait for the login to set HttpUtil.jsessionid before pressing the
 * sync button; syncEnded then waits for the end dialog and closes it. The server holds one guest
 * and three rooms for the bound hotel to begin with, which is where the counts of 6, 4 and 1 below
 * come from.
 */
package com.telvanex.lg.dj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvanex.core.bo.Fwt_dm_gg;
import com.telvanex.core.data.LocalDataManager;
import com.telvanex.core.data.dao.Fwt_dm_ggDAO;
import com.telvanex.core.util.Services;
import com.telvanex.core.util.http.HttpUtil;
import com.telvanex.lg.dj.data.bo.Lgt_lg_fh;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nbzp;
import com.telvanex.lg.dj.data.dao.Lgt_lg_fhDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbzpDAO;
import com.telvanex.lg.dj.event.MsnbUpdatedEvent;
import com.telvanex.lg.dj.fragment.DataSyncF;
import com.telvanex.lg.dj.fragment.MainF;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** Home's counts and the sync screen (联网通信) against the server stand-in. */
public class SyncTest extends AppTestBase {
    private final Lgt_ms_ry_nbDAO nbDAO = new Lgt_ms_ry_nbDAO();
    private final Lgt_ms_ry_nbzpDAO zpDAO = new Lgt_ms_ry_nbzpDAO();
    /**
     * Arbitrary bytes, only compared after a photo has gone up and come back down.
     */
    private static final byte[] PHOTO = {1, 2, 3, 4, 5, 6, 7};

    /**
     * Gives each guest the xm "客" plus its nbbh, so records on the server can be matched by xm;
     * with photo set, one Lgt_ms_ry_nbzp row with zplx "1" is linked to the guest through msnbbh.
     */
    private void guest(String nbbh, String rzsj, String ldsj, String lkzt, String fsbz, boolean photo) {
        Lgt_ms_ry_nb nb = new Lgt_ms_ry_nb(nbbh);
        nb.setLgdm("330106000001");
        nb.setXm("客" + nbbh);
        nb.setRzsj(rzsj);
        nb.setLdsj(ldsj);
        nb.setLkzt(lkzt);
        nb.setFsbz(fsbz);
        nbDAO.insert(nb);
        if (photo) {
            Lgt_ms_ry_nbzp zp = new Lgt_ms_ry_nbzp();
            zp.setNbbh("ZP" + nbbh);
            zp.setMsnbbh(nbbh);
            zp.setZplx("1");
            zp.setZp(PHOTO);
            zpDAO.insert(zp);
        }
    }

    /** A synced code table, so home does not open the sync screen. */
    private static void codesSynced() {
        Fwt_dm_gg dm = new Fwt_dm_gg();
        dm.setDmlx("xb");
        dm.setDmzm("1");
        dm.setXgsj("20240101000000");
        LocalDataManager.getInstance().insertFwt_dm_ggList(Collections.singletonList(dm));
    }

    /**
     * The query object carries only dmlx, so the count covers every code row of that type.
     */
    private static int codes(String dmlx) {
        Fwt_dm_gg qc = new Fwt_dm_gg();
        qc.setDmlx(dmlx);
        return new Fwt_dm_ggDAO().getCount(qc);
    }

    private static DataSyncF syncF(MainA main) {
        return (DataSyncF) main.getSupportFragmentManager().findFragmentByTag(DataSyncF.class.getSimpleName());
    }

    private static String text(MainA main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Waits for a 数据同步结束 dialog other than the given one, closes it and returns it. */
    private static AlertDialog syncEnded(AlertDialog before) throws Exception {
        // An earlier run's end dialog stays the latest until a new one shows, so before is
        // skipped; null accepts the first matching dialog.
        idleUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d != before && d.isShowing() && "数据同步结束。".equals(shadowOf(d).getMessage().toString());
        });
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing OK closes the dialog, so a later run's dialog can be told apart from it.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return d;
    }

    @Test
    public void firstUseRunsFullSync() throws Exception {
        bindHotel();
        // One unsent guest and one unsent room, both with fsbz "0", are what the first sync must
        // upload, which gives 1/1 in both upload lines.
        guest("_LOCAL1", Services.getDqsj(), null, "1", "0", false);
        Lgt_lg_fh room = new Lgt_lg_fh();
        room.setNbbh("_LOCALFH1");
        room.setFh("301");
        room.setFsbz("0");
        new Lgt_lg_fhDAO().insert(room);

        final MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        // No codes are stored yet, so MainA opens the sync screen by itself and shows this toast.
        assertEquals("首次使用，先初始化数据", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> syncF(main) != null && syncF(main).isSyncing());
        // Back is refused with a toast while isSyncing is true, instead of leaving the screen.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("数据同步中...", ShadowToast.getTextOfLatestToast());
        AlertDialog ended = syncEnded(null);
        // No login was started here, so a set jsessionid shows that the sync logged in on its own.
        assertNotNull("logged in by itself", HttpUtil.jsessionid);

        // 67 codes arrive in all, 56 of them with dmlx mz; the 8 regional codes are counted on
        // their own line.
        assertEquals(56, codes("mz"));
        assertEquals(8, codes("DM_XZQHPCSSQJWH"));
        assertEquals("公共代码下载完毕，本次共下载 67 条数据", text(main, R.id.dmggxzTV));
        assertEquals("行政区划代码下载完毕，本次共下载 8 条数据", text(main, R.id.xzqhxzTV));
        assertEquals("房号下载完毕，本次共下载 3 条数据", text(main, R.id.fhxzTV));
        assertEquals("房号上传完毕(1/1)", text(main, R.id.fhscTV));
        assertEquals("住客信息上传完毕(1/1)", text(main, R.id.nbscTV));
        for (int id : new int[]{R.id.dmggxzPB, R.id.xzqhxzPB, R.id.fhxzPB, R.id.fhscPB, R.id.nbscPB}) {
            assertEquals(100, ((ProgressBar) main.findViewById(id)).getProgress());
        }
        Lgt_lg_fh qc = new Lgt_lg_fh();
        qc.setFsbz("1");
        // Three rooms come down and the local one goes up, giving 4 rows with fsbz "1" locally and
        // 4 on the server.
        assertEquals(4, new Lgt_lg_fhDAO().getCount(qc));
        assertEquals(4, server.rooms("330106000001").size());
        Lgt_ms_ry_nb nb = (Lgt_ms_ry_nb) nbDAO.getList(null).get(0);
        assertEquals("1", nb.getFsbz());
        assertFalse(nb.isLocal());
        // Index 1 is the uploaded guest, after the server's own; its nbbh equals the local row's,
        // which no longer counts as local.
        JSONObject sent = server.guests("330106000001").get(1);
        assertEquals(nb.getNbbh(), sent.getString("nbbh"));
        assertEquals("客_LOCAL1", sent.getString("xm"));

        // 同步代码: the table is cleared and every code comes again, not only the newer ones.
        LocalDataManager.getInstance().getDb().execSQL("delete from fwt_dm_gg where dmlx=? and dmzm=?", new String[]{"mz", "02"});
        // Menu.FIRST + 2 is the code-sync item, which asks for confirmation before it runs.
        assertTrue(shadowOf(main).clickMenuItem(Menu.FIRST + 2));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first end dialog is passed in, so this waits for the dialog of the new run.
        syncEnded(ended);
        // The deleted mz row is back and the total reads 67 again, not 1.
        assertEquals(56, codes("mz"));
        assertEquals("公共代码下载完毕，本次共下载 67 条数据", text(main, R.id.dmggxzTV));
    }

    @Test
    public void inHouseGuestsComeDownWithPhotos() throws Exception {
        bindHotel();
        codesSynced();
        // Five unsent guests, and only the first has a photo.
        for (int i = 1; i <= 5; i++) guest("_LOCAL" + i, Services.getDqsj(), null, "1", "0", i == 1);

        final MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        idleUntil(() -> HttpUtil.jsessionid != null);
        main.findViewById(R.id.lwtxBTN).performClick();
        syncEnded(null);
        List<JSONObject> onServer = server.guests("330106000001");
        // After the upload the server holds its own guest plus the five.
        assertEquals(6, onServer.size());
        String withPhoto = null;
        // The server's nbbh for the guest with the photo is kept, so that photo can be looked up
        // after the download.
        for (JSONObject g : onServer) if ("客_LOCAL1".equals(g.getString("xm"))) withPhoto = g.getString("nbbh");

        main.findViewById(R.id.zktbBTN).performClick();
        // zktbBTN stays disabled while the guest download runs, so it being enabled again marks
        // the end.
        idleUntil(() -> main.findViewById(R.id.zktbBTN).isEnabled());
        assertEquals("住客信息下载完毕(6)", text(main, R.id.nbxzTV));
        assertEquals(6, nbDAO.getCount(null));
        Lgt_ms_ry_nb seeded = (Lgt_ms_ry_nb) nbDAO.getById("NB0001");
        assertEquals("王芳", seeded.getXm());
        assertEquals("1", seeded.getFsbz());
        // The server's guest NB0001 has no photo, and the one uploaded photo is kept under the
        // server's nbbh, so exactly one photo row remains.
        assertNull(zpDAO.getByMsnbbh("NB0001"));
        assertArrayEquals(PHOTO, zpDAO.getByMsnbbh(withPhoto).getZp());
        assertEquals(1, zpDAO.getCount(null));
    }

    @Test
    public void syncWithEndedSessionKeepsGuestUnsent() throws Exception {
        bindHotel();
        codesSynced();
        guest("_LOCAL1", Services.getDqsj(), null, "1", "0", false);
        final MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        idleUntil(() -> HttpUtil.jsessionid != null);
        // Ending the sessions after login makes the next sync's requests fail: downloads show
        // errors, the upload reads 0/1, the guest stays local and the server still holds only its
        // own guest.
        server.endSessions();
        main.findViewById(R.id.lwtxBTN).performClick();
        syncEnded(null);
        assertEquals("公共代码下载过程中出错", text(main, R.id.dmggxzTV));
        assertEquals("房号下载过程中出错", text(main, R.id.fhxzTV));
        assertEquals("住客信息上传完毕(0/1)", text(main, R.id.nbscTV));
        assertTrue(((Lgt_ms_ry_nb) nbDAO.getById("_LOCAL1")).isLocal());
        assertEquals(1, server.guests("330106000001").size());
    }

    @Test
    public void homeCountsTodayAndUnsent() throws Exception {
        bindHotel();
        codesSynced();
        String today = Services.getDqsj();
        // Trace: rzsj today on A and B gives 2 check-ins, C's ldsj today gives 1 check-out, and
        // fsbz "0" on B and C gives 2 unsent, since D is removed and E has fsbz "1".
        guest("A", today, null, "1", "1", false);
        guest("B", today, null, "1", "0", false);
        guest("C", Services.RelativeTime(-2, 5), today, "0", "0", false);
        // D's ldsj is RelativeTime(-31, 5) and E's is RelativeTime(-29, 5); opening home deletes D
        // and its photo but keeps E with its photo.
        guest("D", "20200101120000", Services.RelativeTime(-31, 5), "0", "1", true);
        guest("E", "20200101120000", Services.RelativeTime(-29, 5), "0", "1", true);

        final MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(MainF.class.getSimpleName()));
        assertNull("codes synced: no first-use sync", syncF(main));
        assertEquals("今天入住2人，退房1人，数据未发送2条", text(main, R.id.msgTV));
        assertNull(nbDAO.getById("D"));
        assertNull(zpDAO.getByMsnbbh("D"));
        assertNotNull(zpDAO.getByMsnbbh("E"));

        guest("F", today, null, "1", "0", false);
        // Home recounts on MsnbUpdatedEvent, so adding F raises each count to 3 without reopening
        // the screen.
        EventBus.getDefault().post(new MsnbUpdatedEvent());
        idleUntil(() -> text(main, R.id.msgTV).equals("今天入住3人，退房1人，数据未发送3条"));

        // szBTN leaves home and hides msgTV; G is added meanwhile, and the back key returns to
        // home, which recounts to 4 and restores its title.
        main.findViewById(R.id.szBTN).performClick();
        idleUntil(() -> !main.findViewById(R.id.msgTV).isShown());
        guest("G", today, null, "1", "0", false);
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idleUntil(() -> text(main, R.id.msgTV).equals("今天入住4人，退房1人，数据未发送4条"));
        assertEquals("home's title is back", "旅馆登记", main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void activityEndedDuringGuestDownload() throws Exception {
        bindHotel();
        codesSynced();
        ActivityController<MainA> controller = Robolectric.buildActivity(MainA.class).setup();
        final MainA main = controller.get();
        idleUntil(() -> HttpUtil.jsessionid != null);
        main.findViewById(R.id.lwtxBTN).performClick();
        syncEnded(null);
        final DataSyncF sync = syncF(main);
        main.findViewById(R.id.zktbBTN).performClick();
        // The download keeps reporting after destroy; the test waits until isSyncing turns false
        // and checks that NB0001 was still stored.
        controller.pause().stop().destroy(); // the system ends the activity while the download still reports
        idleUntil(() -> !sync.isSyncing());
        assertEquals("王芳", ((Lgt_ms_ry_nb) nbDAO.getById("NB0001")).getXm());
    }
}
