/*
 * Drives the guest registration screen of MainA under Robolectric, against the test server from
 * AppTestBase. register() seeds the bound hotel's codes, rooms and guests from the server's own
 * JSON, starts MainA and opens NbRegF, and each test then works the form through its views. Photos
 * pass through a chain the test completes by hand: NbRegF starts CameraActivity, which starts
 * CameraA, and each result is delivered back by the test. Saves are checked in the local DAOs and
 * on the server. BaseDAO.dbLock is held around a save to hold back the background upload, so the
 * unsent local row can be asserted before the upload replaces its key.
 */
package com.telvanex.lg.dj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.telvanex.core.activity.CameraActivity;
import com.telvanex.core.activity.CodeListActivity;
import com.telvanex.core.bo.Fwt_dm_gg;
import com.telvanex.core.component.JcComboEditText;
import com.telvanex.core.data.LocalDataManager;
import com.telvanex.core.data.dao.BaseDAO;
import com.telvanex.core.util.JsonUtil;
import com.telvanex.core.util.http.HttpUtil;
import com.telvanex.lg.dj.app.LgdjAppHelper;
import com.telvanex.lg.dj.component.FjButton;
import com.telvanex.lg.dj.data.bo.Lgt_lg_fh;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb;
import com.telvanex.lg.dj.data.dao.Lgt_lg_fhDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbzpDAO;
import com.telvanex.lg.dj.fragment.FhQueryF;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

/** 登记 on home opens NbRegF: code fields, room picker, camera hand-off, checks, save and upload. */
public class RegistrationTest extends AppTestBase {
    /**
     * Shared guest DAO: seeding, stored() and the final count in
     * refusesIncompleteOrWrongRegistrations all read or write through it.
     */
    private final Lgt_ms_ry_nbDAO nbDAO = new Lgt_ms_ry_nbDAO();
    /**
     * Kept so destroy() can tear MainA down; it stays null in any test that never calls
     * register(), such as cameraReportsPhotoItCannotSave.
     */
    private ActivityController<MainA> controller;
    private MainA main;

    @After
    public void destroy() { // MainF stays an EventBus subscriber until its activity is destroyed
        // Runs the lifecycle down in order so the activity reaches onDestroy before the next test
        // starts.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** The bound hotel with codes, rooms (101, 102, 201) and in-house guest 王芳 (101) as a sync leaves them; home, then 登记. */
    private View register() throws Exception {
        bindHotel();
        // The saved guest's ssxq and glm are later asserted as these values, so the hotel must
        // carry them before NbRegF opens.
        LgdjAppHelper.getLgt_lg_dm().setGlm("330106");
        LgdjAppHelper.getLgt_lg_dm().setSsxq("330106");
        List<Fwt_dm_gg> codes = new ArrayList<>();
        // Code rows come from the server's JSON, converted field by field, so the pickers for 证件类型
        // and 民族 have the same lists a code sync would leave.
        for (JSONObject c : server.codes()) codes.add((Fwt_dm_gg) JsonUtil.convertJsonToObject(c, Fwt_dm_gg.class));
        LocalDataManager.getInstance().insertFwt_dm_ggList(codes);
        // Rooms and guests are those the server holds for the hotel, so local rows and server rows
        // start out identical.
        for (JSONObject r : server.rooms("330106000001")) new Lgt_lg_fhDAO().insert((Lgt_lg_fh) JsonUtil.convertJsonToObject(r, Lgt_lg_fh.class));
        for (JSONObject g : server.guests("330106000001")) nbDAO.insert((Lgt_ms_ry_nb) JsonUtil.convertJsonToObject(g, Lgt_ms_ry_nb.class));
        controller = Robolectric.buildActivity(MainA.class).setup();
        main = controller.get();
        // Waits for the login session; uploads and room queries later in a test need it.
        idleUntil(() -> HttpUtil.jsessionid != null);
        // The seeded guests leave every home counter at zero, so the counts asserted after a save
        // come from that save alone.
        assertTrue(texts(main.findViewById(R.id.msgTV)).contains("今天入住0人，退房0人，数据未发送0条"));
        main.findViewById(R.id.djBTN).performClick();
        idleUntil(() -> shown("NbRegF"));
        // The fragment's root view; every field lookup in the tests goes through it.
        return fragment("NbRegF").getView();
    }

    private Fragment fragment(String tag) {
        // Fragments are looked up by their tag; the result is null once a fragment has been
        // removed from the manager.
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private boolean shown(String tag) {
        // A fragment that is still added but hidden or not yet attached counts as not shown, so
        // idleUntil keeps waiting.
        return fragment(tag) != null && fragment(tag).isVisible();
    }

    /** 拍摄: NbRegF starts CameraActivity, which starts CameraA; "CameraA" writes a JPEG; the result goes back to MainA. */
    private void takePhoto(String[] recogResult) throws Exception {
        main.findViewById(R.id.captureBTN).performClick();
        // The recorded intent is reused at the end to route the result to MainA, so the request it
        // answers still matches.
        ShadowActivity.IntentForResult toCamera = shadowOf(main).getNextStartedActivityForResult();
        // Setting up CameraActivity with that intent makes it start CameraA for a result, which is
        // read on the next line.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();
        Intent toCameraA = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(CameraA.class.getName(), toCameraA.getComponent().getClassName());
        // CameraA never runs here, so the test writes the 64x48 JPEG itself at the path CameraA
        // was handed.
        try (FileOutputStream out = new FileOutputStream(toCameraA.getStringExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 85, out);
        }
        // CameraActivity turns CameraA's RESULT_OK into its own result code and intent, read back
        // just below.
        shadowOf(camera).receiveResult(toCameraA, Activity.RESULT_OK, null);
        Intent result = shadowOf(camera).getResultIntent();
        if (recogResult != null) result.putExtra("recogResult", recogResult); // as a card-recognition engine would
        // MainA gets CameraActivity's code and intent, with the recognition extra added when one
        // was passed.
        shadowOf(main).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), result);
        // A drawable on photoIV shows that the fragment loaded the written file.
        assertNotNull(((ImageView) main.findViewById(R.id.photoIV)).getDrawable());
    }

    private Lgt_ms_ry_nb stored(String zjhm) {
        Lgt_ms_ry_nb qc = new Lgt_ms_ry_nb();
        qc.setZjhm(zjhm);
        List<Lgt_ms_ry_nb> list = nbDAO.getList(qc);
        // Returns null both when no row and when more than one row carries the number, so a
        // duplicate save also fails the callers' asserts.
        return list.size() == 1 ? list.get(0) : null;
    }

    private static String text(View root, int id) {
        // Returns the field's current text; for a JcComboEditText this is the shown name, while
        // getValue() gives the code.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        root.findViewById(id).requestFocus();
        ((TextView) root.findViewById(id)).setText(text);
    }

    @Test
    public void registersGuestAndUploads() throws Exception {
        View reg = register();
        // A number typed before a type is chosen, to show below that picking a type clears it.
        type(reg, R.id.zjhmET, "123");
        // 证件类型: the code list, filtered by its search box; the pick comes back through JcActivity.onActivityResult.
        reg.findViewById(R.id.zjlxCET).requestFocus();
        // Focusing the combo field, not clicking it, is what starts CodeListActivity for a result.
        Intent toList = shadowOf(main).getNextStartedActivityForResult().intent;
        CodeListActivity list = Robolectric.buildActivity(CodeListActivity.class, toList).setup().get();
        ListView listView = list.getListView();
        assertEquals(8, listView.getAdapter().getCount()); // blank + 7 types
        ((SearchView) list.findViewById(com.zjjc.core.R.id.querySV)).setQuery("hkb", false); // pinyin initials of 户口簿
        // The filter applies asynchronously: the blank row plus the single match leave two
        // entries.
        idleUntil(() -> listView.getAdapter().getCount() == 2);
        // Position 0 is the blank row, so position 1 is the one matching type.
        listView.performItemClick(null, 1, 1);
        shadowOf(main).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The code comes back as value and its name as text; "13" is the code the list returned.
        assertEquals("13", ((JcComboEditText) reg.findViewById(R.id.zjlxCET)).getValue());
        assertEquals("户口簿", text(reg, R.id.zjlxCET));
        assertEquals("", text(reg, R.id.zjhmET)); // the number typed for the old type is cleared
        // Cleared so the null check below sees only toasts raised while the number is entered and
        // completed.
        ShadowToast.reset();
        type(reg, R.id.zjhmET, "33010619850315123");
        // Typing into xmET moves focus off zjhmET, which triggers the completion asserted on the
        // next line.
        type(reg, R.id.xmET, "李四");
        assertEquals("330106198503151238", text(reg, R.id.zjhmET)); // 17 digits completed when focus leaves
        assertNull(ShadowToast.getTextOfLatestToast());
        reg.findViewById(R.id.selFhBTN).performClick();
        idleUntil(() -> shown("FhQueryF") && rooms().contains("102"));
        click("102"); // empty: taken at once
        idleUntil(() -> shown("NbRegF"));
        assertEquals("102", text(reg, R.id.fhET));
        // No recognition extra: only the photo is taken, the typed fields stay as they are.
        takePhoto(null);

        BaseDAO.dbLock.lock(); // holds the upload back, so the row is seen as saved before it is sent
        try {
            reg.findViewById(R.id.saveBTN).performClick();
            // The success toast is raised synchronously inside the click, before any idling.
            assertEquals("登记成功", ShadowToast.getTextOfLatestToast());
            // Saving pops NbRegF, so it is gone from the manager rather than merely hidden.
            idleUntil(() -> shown("MainF") && fragment("NbRegF") == null);
            assertTrue(texts(main.findViewById(R.id.msgTV)).contains("今天入住1人，退房0人，数据未发送1条"));
            Lgt_ms_ry_nb nb = stored("330106198503151238");
            // A row saved before upload carries a local key with this prefix, replaced once the
            // server accepts it.
            assertTrue(nb.getNbbh().startsWith("_LOCAL"));
            // lkzt, fsbz ("0": not yet sent), type, name, nation code, room, cjr, the hotel's ssxq
            // and glm, sex and birth date derived from the number, and jg are checked in one
            // joined string.
            assertEquals("1|0|13|李四|01|102|张明|330106|330106|1|19850315|330106", String.join("|", nb.getLkzt(), nb.getFsbz(),
                    nb.getZjlx(), nb.getXm(), nb.getMz(), nb.getFh(), nb.getCjr(), nb.getSsxq(), nb.getGlm(), nb.getXb(), nb.getCsrq(), nb.getJg()));
            // The photo row is keyed by the guest's local nbbh while the upload is held back.
            assertNotNull(new Lgt_ms_ry_nbzpDAO().getByMsnbbh(nb.getNbbh()));
        } finally {
            // Unlocked in finally so a failed assertion cannot leave the upload and later tests
            // blocked.
            BaseDAO.dbLock.unlock();
        }
        // Uploaded: the server keeps it with its photo; the local row and its photo take the server's key.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty()); // posted once the upload is through
        // fsbz moves from "0" to "1" once the upload is through.
        assertEquals("1", stored("330106198503151238").getFsbz());
        String nbbh = stored("330106198503151238").getNbbh();
        assertFalse(nbbh.startsWith("_LOCAL"));
        assertNotNull(new Lgt_ms_ry_nbzpDAO().getByMsnbbh(nbbh));
        JSONObject onServer = null;
        // Finds the server's guest by the new key; if none matches, onServer stays null and the
        // next line fails.
        for (JSONObject g : server.guests("330106000001")) if (nbbh.equals(g.getString("nbbh"))) onServer = g;
        assertEquals("李四", onServer.getString("xm"));
        assertFalse(onServer.getString("zpTxt").isEmpty());
        // The notification is read at index 0 because it is the only one this test posts.
        assertEquals("住客 李四 数据上传成功", shadowOf(nm).getAllNotifications().get(0).tickerText.toString());
    }

    @Test
    public void recognisedCardFillsTheForm() throws Exception {
        View reg = register();
        // With no number in the result, no field is filled.
        takePhoto(new String[]{"", "张三", "男", "回", "19920704", "浙江省杭州市西湖区文三路2号"}); // no number: only the photo
        assertEquals("", text(reg, R.id.zjhmET));
        // The seventh entry is the number; its lowercase x is shown upper-cased below.
        takePhoto(new String[]{"", "张三", "男", "回", "19920704", "浙江省杭州市西湖区文三路2号", "11010119920704101x"});
        assertEquals("11010119920704101X", text(reg, R.id.zjhmET));
        assertEquals("张三", text(reg, R.id.xmET));
        // The recognised "回" is matched to the nation name "回族" in the code list.
        assertEquals("回族", text(reg, R.id.mzCET));
        // Room 201 is seeded and empty, so the save passes the room checks.
        type(reg, R.id.fhET, "201");
        BaseDAO.dbLock.lock();
        try {
            shadowOf(main).clickMenuItem(1001); // 保存 in the action bar
            // Read while the lock holds the upload back, so the row is found by number before the
            // upload changes anything.
            Lgt_ms_ry_nb nb = stored("11010119920704101X");
            // Sex and birth date from the number; native place from the card's address, not from the number.
            assertEquals("1|19920704|330106|03", String.join("|", nb.getXb(), nb.getCsrq(), nb.getJg(), nb.getMz()));
        } finally {
            BaseDAO.dbLock.unlock();
        }
    }

    @Test
    public void refusesIncompleteOrWrongRegistrations() throws Exception {
        View reg = register();
        // The same save button is clicked again after each correction, so each toast shows the
        // next failing check in order.
        View save = reg.findViewById(R.id.saveBTN);
        save.performClick();
        // The photo is checked before any field.
        assertEquals("证件照片未拍", ShadowToast.getTextOfLatestToast());
        takePhoto(null);
        save.performClick();
        // With the photo taken, the empty number is the next failure.
        assertEquals("证件号码不能为空", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        type(reg, R.id.zjhmET, "330106198503151230"); // wrong check digit
        type(reg, R.id.xmET, "李四");
        // Focus moving to xmET runs the number check, which toasts before any save.
        assertEquals("证件号码格式错误，必须符合身份证格式", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        save.performClick();
        // Saving repeats the same check and refuses for the same reason.
        assertEquals("证件号码格式错误，必须符合身份证格式", ShadowToast.getTextOfLatestToast());
        // A room that is not registered: the room editor opens with it while the hotel may add rooms ...
        type(reg, R.id.zjhmET, "330106198503151238");
        type(reg, R.id.fhET, "301");
        LgdjAppHelper.getLgt_lg_dm().setFjs(4); // 3 rooms of at most 4
        save.performClick();
        // With room left under the limit, the toast is followed by FhEditF opening with the typed
        // room number.
        assertEquals("房号301未登记，请先登记房号", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> shown("FhEditF"));
        assertTrue(texts(fragment("FhEditF").getView()).contains("301"));
        // Returns to NbRegF so the same form can be saved again under the new limit.
        main.popFm();
        idleUntil(() -> shown("NbRegF"));
        LgdjAppHelper.getLgt_lg_dm().setFjs(3); // ... and not once it has all its rooms
        save.performClick();
        // At the limit no editor opens; only the toast differs.
        assertEquals("房号301未登记，请选择其他房间", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> shown("NbRegF"));
        assertNull(fragment("FhEditF"));
        type(reg, R.id.zjhmET, "330106199001010026"); // 王芳, still in house
        // The room matches the seeded in-house guest with the same number, so the duplicate check
        // refuses it.
        type(reg, R.id.fhET, "101");
        save.performClick();
        assertEquals("住客还住在当前民宿，不能重复登记", ShadowToast.getTextOfLatestToast());
        // One row: only the seeded guest, so none of the refused saves stored anything.
        assertEquals(1, nbDAO.getCount(null));
    }

    @Test
    public void checkInTimeDialogStartsFromTheField() throws Exception {
        View reg = register();
        TextView rzsj = (TextView) reg.findViewById(R.id.rzsjET);
        rzsj.setText("20260105083000"); // a stored check-in time, as an edit fills it
        rzsj.performClick();
        // Confirming without touching the picker keeps the field's text, so the dialog must have
        // started from that text and not the current time.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The field update is posted to the main looper, so it runs only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20260105083000", rzsj.getText().toString());
    }

    private List<FjButton> grid() {
        List<FjButton> rooms = new ArrayList<>();
        GridLayout grid = (GridLayout) fragment("FhQueryF").getView().findViewById(R.id.fjGL);
        // Only FjButton children count; any other child of the grid is skipped.
        for (int i = 0; i < grid.getChildCount(); i++) if (grid.getChildAt(i) instanceof FjButton) rooms.add((FjButton) grid.getChildAt(i));
        return rooms;
    }

    private List<String> rooms() {
        List<String> rooms = new ArrayList<>();
        // An occupied room's text carries a second line with its guest count, such as "101\n(1)".
        for (FjButton b : grid()) rooms.add(b.getText().toString());
        return rooms;
    }

    private void click(String room) {
        // Room numbers are unique in these tests, so at most one button is clicked.
        for (FjButton b : grid()) if (b.getText().toString().equals(room)) b.performClick();
    }

    @Test
    public void roomPicker() throws Exception {
        View reg = register();
        // Twenty rooms on floor 3 join the three seeded rooms, 23 in all, more than one page of
        // 20.
        for (int i = 301; i <= 320; i++) {
            Lgt_lg_fh fh = new Lgt_lg_fh();
            fh.setNbbh("FH" + i); fh.setFh(String.valueOf(i)); fh.setLc("3"); fh.setCws(2); fh.setYxbz("1");
            new Lgt_lg_fhDAO().insert(fh);
        }
        Lgt_ms_ry_nb guest = new Lgt_ms_ry_nb();
        guest.setNbbh("NB0002"); guest.setXm("赵六"); guest.setFh("102"); guest.setLkzt("1"); // 102 has 1 bed
        nbDAO.insert(guest);
        reg.findViewById(R.id.selFhBTN).performClick();
        // The first page holds 20 of the 23 rooms.
        idleUntil(() -> shown("FhQueryF") && rooms().size() == 20);
        View fq = fragment("FhQueryF").getView();
        // 101 and 102 carry their guest count; 201 and 301 are empty.
        assertEquals("[101\n(1), 102\n(1), 201, 301]", rooms().subList(0, 4).toString());
        fq.findViewById(R.id.freshTV).performClick(); // 更多
        // After 更多 all 23 are shown.
        idleUntil(() -> rooms().size() == 23);
        ((TextView) fq.findViewById(R.id.fhET)).setText("30");
        // The text "30" leaves 301 to 309, nine rooms ending with 309.
        idleUntil(() -> rooms().size() == 9 && rooms().get(8).equals("309"));
        ((TextView) fq.findViewById(R.id.fhET)).setText("");
        // Clearing the text reloads from the first page, 20 rooms and not 23.
        idleUntil(() -> rooms().size() == 20);
        CheckBox zz = (CheckBox) fq.findViewById(R.id.zzCB), kf = (CheckBox) fq.findViewById(R.id.kfCB);
        zz.setChecked(true);
        // zzCB shows only occupied rooms: the two seeded ones with guests.
        idleUntil(() -> rooms().toString().equals("[101\n(1), 102\n(1)]"));
        kf.setChecked(true);
        // kfCB and zzCB exclude each other: checking one unchecks the other.
        assertFalse(zz.isChecked());
        // Empty rooms only: 201 plus 20 on floor 3 make 21, so the first page of 20 starts at 201.
        idleUntil(() -> rooms().size() == 20 && rooms().get(0).equals("201"));
        kf.setChecked(false);
        // With both boxes clear, the full list returns, starting at 101.
        idleUntil(() -> rooms().size() == 20 && rooms().get(0).equals("101\n(1)"));
        fq.findViewById(R.id.lcBTN).performClick();
        // Item 2 is floor 2, which holds only 201.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("楼层:2", text(fq, R.id.lcBTN));
        idleUntil(() -> rooms().toString().equals("[201]"));
        // A full room: 否 takes it anyway, 是 lists its guests for check-out.
        ShadowAlertDialog.reset();
        fq.findViewById(R.id.lcBTN).performClick();
        // Item 0 lifts the floor filter, so 102 appears again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idleUntil(() -> rooms().contains("102\n(1)"));
        click("102\n(1)");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message gives the room's bed count and its current guests, both 1 here.
        assertEquals("102房床位数1，目前在住1人，要先将房间里的人退房吗？", shadowOf(dialog).getMessage().toString());
        // 否 takes the full room anyway and returns to the form with it filled.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> shown("NbRegF"));
        assertEquals("102", text(reg, R.id.fhET));
        reg.findViewById(R.id.selFhBTN).performClick();
        idleUntil(() -> shown("FhQueryF") && rooms().contains("102\n(1)"));
        click("102\n(1)");
        // 是 opens the guest list of that room for check-out instead of filling the form.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shown("NbQueryF") && main.getSupportActionBar().getTitle().toString().equals("102房间退房(1)"));
        assertTrue(texts(fragment("NbQueryF").getView()).contains("赵六"));
    }

    @Test
    public void roomPickerQueuedQueries() throws Exception {
        View reg = register();
        for (int i = 301; i <= 357; i++) { // 60 rooms in all: three pages
            Lgt_lg_fh fh = new Lgt_lg_fh();
            fh.setNbbh("FH" + i); fh.setFh(String.valueOf(i)); fh.setLc("3"); fh.setCws(2); fh.setYxbz("1");
            new Lgt_lg_fhDAO().insert(fh);
        }
        reg.findViewById(R.id.selFhBTN).performClick();
        idleUntil(() -> shown("FhQueryF") && rooms().size() == 20);
        View fq = fragment("FhQueryF").getView();
        // Reads the fragment's private executor, on which its room queries run, so the test can
        // queue a task ahead of them and wait for them.
        Field es = FhQueryF.class.getDeclaredField("mES");
        es.setAccessible(true);
        ExecutorService worker = (ExecutorService) es.get(fragment("FhQueryF"));
        // 更多 twice while an earlier query still runs: pages 2 and 3, each once.
        CountDownLatch slow = new CountDownLatch(1);
        // This task blocks the executor, so both clicks below queue behind it.
        worker.submit(() -> { slow.await(); return null; });
        fq.findViewById(R.id.freshTV).performClick();
        // The second click comes before the first query has run; it must ask for page 3, not page
        // 2 again.
        fq.findViewById(R.id.freshTV).performClick();
        slow.countDown();
        // Waits until every queued query has finished.
        drain(worker);
        assertEquals(60, rooms().size());
        // Sixty distinct numbers: no page was loaded twice.
        assertEquals(60, new HashSet<>(rooms()).size());
        assertEquals("357", rooms().get(59));
        // Typed quickly: only the rooms of the last text are shown.
        ((TextView) fq.findViewById(R.id.fhET)).setText("3");
        ((TextView) fq.findViewById(R.id.fhET)).setText("30");
        // Both text queries were queued; only the rooms of the last text, "30", remain.
        drain(worker);
        assertEquals("[301, 302, 303, 304, 305, 306, 307, 308, 309]", rooms().toString());
    }

    @Test
    public void cameraReportsPhotoItCannotSave() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraA.class);
        // The parent directory does not exist, so the picture cannot be written.
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing/photo.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, missing.getAbsolutePath());
        intent.putExtra(CameraA.PARAM_HAVERECT, true);
        CameraA cameraA = Robolectric.buildActivity(CameraA.class, intent).setup().get();
        SurfaceView preview = (SurfaceView) ((ViewGroup) cameraA.findViewById(R.id.cameraView)).getChildAt(0);
        // The fake surface never calls back by itself; calling surfaceCreated directly makes
        // CameraA open its camera.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(preview.getHolder());
        // The activity's camera is read by reflection so the test can fire its autofocus callback.
        Field f = CameraA.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(cameraA);
        cameraA.findViewById(R.id.captureBTN).performClick();
        shadowOf(camera).invokeAutoFocusCallback(true, camera); // focused: the picture is taken
        assertEquals("照片保存失败，请检查存储空间后重新拍摄", ShadowToast.getTextOfLatestToast());
        // After the failed write, okBTN stays disabled and the preview is running again for a new
        // shot.
        assertFalse(cameraA.findViewById(R.id.okBTN).isEnabled());
        assertTrue(shadowOf(camera).isPreviewing());
    }
}
