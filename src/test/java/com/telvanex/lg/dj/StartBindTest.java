/*
 * Drives MainA from launch through binding a phone to a hotel against the test server, then checks
 * what the local tables hold. Each test builds a fresh activity and uses idleUntil to run the main
 * looper until a screen, dialog or row count appears, because the steps that contact the server
 * finish later. Validation toasts are read straight after a click, since those checks happen
 * without the server. Two tests start from an already bound hotel through bindHotel, and one
 * follows MainA's location listeners across its lifecycle.
 */
package com.telvanex.lg.dj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.widget.EditText;

import com.telvanex.core.bo.Fwt_qx_yh;
import com.telvanex.core.data.dao.Fwt_qx_yhDAO;
import com.telvanex.lg.dj.data.bo.Lgt_lg_dm;
import com.telvanex.lg.dj.data.dao.Lgt_lg_dmDAO;
import com.telvanex.lg.dj.fragment.MainF;
import com.telvanex.lg.dj.fragment.PNumValidateF;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** From the program's start: a new phone binds to its hotel; a hotel the server refuses is wiped. */
public class StartBindTest extends AppTestBase {

    /**
     * Fragments are looked up by their simple class name used as tag, so this turns true once
     * MainA has added that fragment.
     */
    private static boolean shown(MainA main, Class<?> fragment) {
        return main.getSupportFragmentManager().findFragmentByTag(fragment.getSimpleName()) != null;
    }

    @Test
    public void newPhoneBindsToItsHotel() throws Exception {
        final MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        idleUntil(() -> shown(main, PNumValidateF.class));
        EditText phone = (EditText) main.findViewById(R.id.phonenumET);
        final EditText yzm = (EditText) main.findViewById(R.id.yzmET);

        // An empty phone field is rejected with a toast before anything is sent.
        main.findViewById(R.id.submitBTN).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000001");
        main.findViewById(R.id.submitBTN).performClick();
        idleUntil(yzm::isShown);
        // The test server keeps the last SMS code it issued for each number, so the test reads it
        // from there.
        String code = server.lastSmsCode("13800000001");
        assertNotNull(code);

        // Dropping the first character leaves the code one short, and the form rejects it by
        // length without asking the server.
        yzm.setText(code.substring(1));
        main.findViewById(R.id.submitBTN).performClick();
        assertEquals("验证码长度是6位", ShadowToast.getTextOfLatestToast());

        yzm.setText(code);
        main.findViewById(R.id.submitBTN).performClick();
        // With the right code MainF replaces the validation screen; the bound hotel is then the
        // first stored Lgt_lg_dm row with fsbz "1", and the same code is stored as the user's
        // yhbh.
        idleUntil(() -> shown(main, MainF.class));
        Lgt_lg_dm lgdm = (Lgt_lg_dm) new Lgt_lg_dmDAO().getList(null).get(0);
        assertEquals("330106000001", lgdm.getLgdm());
        assertEquals("1", lgdm.getFsbz());
        assertEquals("330106000001", ((Fwt_qx_yh) new Fwt_qx_yhDAO().getList(null).get(0)).getYhbh());
    }

    @Test
    public void phoneWithSeveralHotelsPicksOne() throws Exception {
        final MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        ((EditText) main.findViewById(R.id.phonenumET)).setText("13800000002");
        main.findViewById(R.id.submitBTN).performClick();
        final EditText yzm = (EditText) main.findViewById(R.id.yzmET);
        idleUntil(yzm::isShown);
        yzm.setText(server.lastSmsCode("13800000002"));
        main.findViewById(R.id.submitBTN).performClick();
        // This number has more than one hotel, so a choice dialog appears instead of MainF;
        // waiting on getListView skips any latest dialog that has no list.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("龙井茶舍", choice.getListView().getAdapter().getItem(1).toString());
        // Index 1 is the second hotel, so the stored code differs from the one-hotel case.
        shadowOf(choice).clickOnItem(1);
        idleUntil(() -> shown(main, MainF.class));
        assertEquals("330106000003", ((Lgt_lg_dm) new Lgt_lg_dmDAO().getList(null).get(0)).getLgdm());
    }

    @Test
    public void refusedHotelIsWipedOnResume() throws Exception {
        bindHotel();
        // Setting lgzt to "0" on the server's hotel record makes the next login refuse it, while
        // the local binding still lets MainA open MainF at once.
        server.hotel("330106000001").put("lgzt", "0");

        final MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        assertTrue(shown(main, MainF.class));
        // DataSyncF (first use) logs in too, behind a wait dialog: wait for the refusal itself.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "该民宿已停用，请与管理部门联系".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only confirming the refusal starts the wipe, after which both the hotel table and the
        // user table are empty.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> new Lgt_lg_dmDAO().getCount(null) == 0);
        assertEquals(0, new Fwt_qx_yhDAO().getCount(null));
    }

    @Test
    public void locationUpdatesEndWithTheActivity() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ActivityController<MainA> controller = Robolectric.buildActivity(MainA.class).setup();
        // setup registers at least one location listener, and destroying the activity must leave
        // none.
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }
}
