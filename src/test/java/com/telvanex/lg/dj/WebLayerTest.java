/*
 * Tests ValidateWS, Lgt_lg_dmWS, Lgt_ms_ry_nbWS, BaseWebService and JcVolley against the hotel
 * server in the base class's server field, with a MainA built fresh before each test as the
 * context. Each asynchronous request goes through call(), which clears said[0], starts the request
 * and idles until a listener writes "ok:..." or "failed:...", so each result is checked as one
 * string. Most tests first log in as hotel 330106000001 so that HttpUtil.jsessionid holds a
 * session. Others end server sessions or stop the server to drive the failure paths, and
 * reflection reaches BaseWebService's executor and Volley's queue to check dialog timing and
 * retries.
 */
package com.telvanex.lg.dj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.telvanex.core.app.AppHelper;
import com.telvanex.core.bo.Fwt_qx_yh;
import com.telvanex.core.exception.ServerErrorException;
import com.telvanex.core.util.http.HttpUtil;
import com.telvanex.core.web.BaseWebService;
import com.telvanex.core.web.volley.JcJsonObjectRequest;
import com.telvanex.core.web.volley.JcVolley;
import com.telvanex.lg.dj.app.LgdjAppHelper;
import com.telvanex.lg.dj.data.bo.Lgt_lg_dm;
import com.telvanex.lg.dj.data.bo.Lgt_lg_fh;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nbzp;
import com.telvanex.lg.dj.data.dao.Lgt_lg_fhDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbzpDAO;
import com.telvanex.lg.dj.web.service.Lgt_lg_dmWS;
import com.telvanex.lg.dj.web.service.Lgt_ms_ry_nbWS;
import com.telvanex.lg.dj.web.service.ValidateWS;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import stubs.server.HotelServer;

/** The network layer (ValidateWS, uploads, request classes, Lgt_lg_dmWS) against the hotel server stand-in. */
public class WebLayerTest extends AppTestBase {
    /**
     * Rebuilt by startMain before every test and passed as the context to every web service and to
     * JcVolley.
     */
    private MainA main;
    /** What the last listener call said: "ok:..." or "failed:...". */
    private final String[] said = new String[1];

    @Before
    public void startMain() {
        main = Robolectric.buildActivity(MainA.class).setup().get();
    }

    /**
     * Clears said[0] first, so a reply left over from an earlier call cannot end the wait at once.
     * The wait ends only when a listener writes said[0], so every request passed in must end by
     * setting it.
     */
    private String call(Runnable request) throws Exception {
        said[0] = null;
        request.run();
        idleUntil(() -> said[0] != null);
        return said[0];
    }

    /**
     * On success the reply joins the user's yhbh and the hotel's lgmc. For example,
     * "ok:330106000001西湖边民宿" is what login() expects, where the user number equals the hotel code.
     */
    private ValidateWS.LgValidateListener lgListener() {
        return new ValidateWS.LgValidateListener() {
            public void success(Fwt_qx_yh yh, Lgt_lg_dm lgdm) { said[0] = "ok:" + yh.getYhbh() + lgdm.getLgmc(); }
            public void failed(String message) { said[0] = "failed:" + message; }
        };
    }

    /** Logs in to hotel 330106000001 the way MainA and DataSyncF do. */
    private void login() throws Exception {
        assertEquals("ok:330106000001西湖边民宿", call(() -> new ValidateWS(main).validateLg("330106000001", lgListener())));
    }

    @Test
    public void validateWsTellsItsListeners() throws Exception {
        final ValidateWS ws = new ValidateWS(main);
        final ValidateWS.PhonenumValidateListener pl = new ValidateWS.PhonenumValidateListener() {
            public void success(String message) { said[0] = "ok:" + message; }
            public void failed(String message) { said[0] = "failed:" + message; }
        };
        // A number the server does not know fails and leaves HttpUtil.jsessionid null. A bound
        // number succeeds and leaves a session behind, which the code check below relies on.
        assertEquals("failed:该手机号码未绑定民宿", call(() -> ws.phonenumValidate("13900000000", pl)));
        assertNull(HttpUtil.jsessionid);
        assertEquals("ok:验证码已发送至13800000002", call(() -> ws.phonenumValidate("13800000002", pl)));
        assertNotNull(HttpUtil.jsessionid);

        // Reads the code the server sent to this number, so the test can send it back.
        final String code = server.lastSmsCode("13800000002");
        final ValidateWS.YzmValidateListener yl = new ValidateWS.YzmValidateListener() {
            public void success(List<Lgt_lg_dm> list) { said[0] = "ok:" + list.size() + list.get(0).getLgdm() + list.get(0).getLgmc() + list.get(0).getFsbz(); }
            public void failed(String message) { said[0] = "failed:" + message; }
        };
        // Picks a six-digit value that is sure to differ from the real code.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("failed:验证码错误", call(() -> ws.yzmValidate(wrong, yl)));
        // The reply joins the list size (2), then the first hotel's lgdm, lgmc and fsbz, for
        // example "2" + "330106000002" + "龙井山居" + "1".
        assertEquals("ok:2330106000002龙井山居1", call(() -> ws.yzmValidate(code, yl)));

        String smsSession = HttpUtil.jsessionid;
        assertEquals("ok:330106000002龙井山居", call(() -> ws.validateLg("330106000002", lgListener())));
        // validateLg replaces the session opened by the SMS check with a new jsessionid and sets
        // the current user in AppHelper.
        assertTrue(!smsSession.equals(HttpUtil.jsessionid));
        assertEquals("330106000002", AppHelper.getFwt_qx_yh().getYhbh());

        assertEquals("failed:民宿代码不存在：330106009999", call(() -> ws.validateLg("330106009999", lgListener())));
        // Marks the hotel as not in use on the server (lgzt "0"), so validateLg now fails with the
        // disabled message.
        server.hotel("330106000001").put("lgzt", "0");
        assertEquals("failed:该民宿已停用，请与管理部门联系", call(() -> ws.validateLg("330106000001", lgListener())));
    }

    /**
     * Stores an unsent room (fsbz "0") under a local key, so that doUpload has a local row to send
     * and replace.
     */
    private static Lgt_lg_fh localRoom(String nbbh, String fh) {
        Lgt_lg_fh room = new Lgt_lg_fh(nbbh);
        room.setLgdm("330106000001");
        room.setFh(fh);
        room.setLc("2");
        room.setYxbz("1");
        room.setFsbz("0");
        new Lgt_lg_fhDAO().insert(room);
        return room;
    }

    /**
     * The photo row gets its own key, "_LOCALZP" plus nbbh, and points at the guest's local nbbh.
     * The upload test expects the photo to end up under the server's nbbh.
     */
    private static Lgt_ms_ry_nb localGuest(String nbbh, String xm, byte[] photo) {
        Lgt_ms_ry_nb guest = new Lgt_ms_ry_nb(nbbh);
        guest.setLgdm("330106000001");
        guest.setXm(xm);
        guest.setZjlx("11");
        guest.setZjhm("330106199001011234");
        guest.setFh("201");
        guest.setLkzt("1");
        guest.setFsbz("0");
        new Lgt_ms_ry_nbDAO().insert(guest);
        new Lgt_ms_ry_nbzpDAO().insert(new Lgt_ms_ry_nbzp("_LOCALZP" + nbbh, nbbh, photo, "1", 1));
        return guest;
    }

    /**
     * Gives null for any other type and for a null row, because instanceof is false on null. That
     * lets the waits below poll rows that are not yet stored.
     */
    private static String fsbz(Object bo) {
        return bo instanceof Lgt_lg_fh ? ((Lgt_lg_fh) bo).getFsbz() : bo instanceof Lgt_ms_ry_nb ? ((Lgt_ms_ry_nb) bo).getFsbz() : null;
    }

    @Test
    public void localRoomAndGuestAreReKeyedByTheirUpload() throws Exception {
        login();
        // 0xfb 0xef 0xbe encode to "++++" and three 0xff bytes to "////", so the Base64 text sent
        // carries '+' and '/' characters. The test checks that both the server copy and the local
        // copy decode to the same bytes.
        byte[] photo = {(byte) 0xfb, (byte) 0xef, (byte) 0xbe, (byte) 0xff, (byte) 0xff, (byte) 0xff, 0, 1};  // Base64 "++++////AAE="
        localRoom("_LOCAL1", "201").doUpload();
        localGuest("_LOCAL2", "王小明", photo).doUpload();
        final Lgt_lg_fhDAO fhDAO = new Lgt_lg_fhDAO();
        final Lgt_ms_ry_nbDAO nbDAO = new Lgt_ms_ry_nbDAO();
        final Lgt_ms_ry_nbzpDAO zpDAO = new Lgt_ms_ry_nbzpDAO();
        // Each upload deletes the local row, inserts the server's, and (guest) re-keys the photo last.
        final Lgt_lg_fh sent = new Lgt_lg_fh();
        // A query object with only fsbz "1" set, so getCount counts sent rooms. The wait needs
        // exactly one sent room and no photo left under "_LOCAL2", because re-keying the photo is
        // the upload's last step.
        sent.setFsbz("1");
        idleUntil(() -> fhDAO.getCount(sent) == 1 && zpDAO.getByMsnbbh("_LOCAL2") == null);
        assertNull(fhDAO.getById("_LOCAL1"));
        assertNull(nbDAO.getById("_LOCAL2"));

        List<JSONObject> rooms = server.rooms("330106000001");
        // The newest server room is the one this upload created.
        JSONObject room = rooms.get(rooms.size() - 1);
        assertEquals("201", room.getString("fh"));
        Lgt_lg_fh stored = (Lgt_lg_fh) fhDAO.getById(room.getString("nbbh"));
        assertEquals("1", stored.getFsbz());
        assertEquals("201", stored.getFh());

        // The test expects the uploaded guest at index 1 of the hotel's guest list on the server.
        JSONObject guest = server.guests("330106000001").get(1);
        assertEquals("王小明", guest.getString("xm"));
        assertArrayEquals(photo, Base64.decode(guest.getString("zpTxt"), Base64.DEFAULT));
        String nbbh = guest.getString("nbbh");
        assertEquals("1", fsbz(nbDAO.getById(nbbh)));
        assertArrayEquals(photo, zpDAO.getByMsnbbh(nbbh).getZp());
    }

    @Test
    public void failedUploadsLeaveFsbz2() throws Exception {
        login();
        // The count is taken before the upload, so an unchanged count afterwards shows that the
        // failed upload created nothing on the server.
        int rooms = server.rooms("330106000001").size();
        // With the server's sessions ended, the room upload fails. The row ends at fsbz "2" and
        // the client clears HttpUtil.jsessionid.
        server.endSessions();
        localRoom("_LOCAL3", "301").doUpload();
        final Lgt_lg_fhDAO fhDAO = new Lgt_lg_fhDAO();
        idleUntil(() -> "2".equals(fsbz(fhDAO.getById("_LOCAL3"))));
        assertNull(HttpUtil.jsessionid);
        assertEquals(rooms, server.rooms("330106000001").size());

        login();
        // A stopped server gives a connection failure rather than a server reply, and the guest
        // still ends at fsbz "2".
        server.stop();
        localGuest("_LOCAL4", "赵六", new byte[]{1}).doUpload();
        final Lgt_ms_ry_nbDAO nbDAO = new Lgt_ms_ry_nbDAO();
        idleUntil(() -> "2".equals(fsbz(nbDAO.getById("_LOCAL4"))));
        server = HotelServer.start();  // for AppTestBase.stopServer
    }

    @Test
    public void timeoutAndExceptionRepliesReachTheErrorListener() throws Exception {
        login();
        final VolleyError[] error = new VolleyError[1];
        Map<String, String> params = new HashMap<>();
        // Download type "9" makes the server answer with an error reply. That reply arrives in the
        // error listener as a VolleyError whose cause is a ServerErrorException carrying the
        // server's message.
        params.put("action", "9");
        assertEquals("error", call(() -> JcVolley.getInstance(main).addToRequestQueue(new JcJsonObjectRequest(
                LgdjAppHelper.getWebRoot() + "/webFw/CodeTableListDownload.do", params,
                response -> said[0] = "ok", e -> { error[0] = e; said[0] = "error"; }))));
        assertTrue(error[0].getCause() instanceof ServerErrorException);
        assertEquals("不支持的代码下载类型：9", error[0].getCause().getMessage());
        // An exception reply keeps the session, unlike the session timeout below, which clears it.
        assertNotNull(HttpUtil.jsessionid);

        server.endSessions();
        Lgt_lg_dm lgdm = new Lgt_lg_dm();
        lgdm.setLgdm("330106000001");
        lgdm.setDz("新地址");
        // The update runs after the server has ended the session. It must fail with the
        // session-timeout message, show a toast, clear jsessionid and leave the server's address
        // unchanged.
        String failed = call(() -> new Lgt_lg_dmWS(main).update(lgdm, null, updateListener()));
        assertTrue(failed, failed.startsWith("failed:") && failed.contains("会话超时"));
        assertEquals("会话超时，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(HttpUtil.jsessionid);
        assertEquals("浙江省杭州市西湖区北山街1号", server.hotel("330106000001").getString("dz"));
    }

    private BaseWebService.WebUpdateListener<Lgt_lg_dm> updateListener() {
        return new BaseWebService.WebUpdateListener<Lgt_lg_dm>() {
            public void afterUpdate(Lgt_lg_dm bo) { said[0] = "ok:" + bo.getLgmc() + bo.getDz(); }
            public void failed(String msg) { said[0] = "failed:" + msg; }
        };
    }

    @Test
    public void hotelIsViewedAndUpdated() throws Exception {
        login();
        final Lgt_lg_dmWS ws = new Lgt_lg_dmWS(main);
        final Lgt_lg_dm[] viewed = new Lgt_lg_dm[1];
        // The view callback keeps the object, so the test can edit it and send it back through
        // update.
        assertEquals("ok:西湖边民宿", call(() -> ws.view("330106000001", bo -> { viewed[0] = bo; said[0] = "ok:" + bo.getLgmc(); })));
        assertEquals("张明", viewed[0].getFzr());

        viewed[0].setDz("北山街2号");
        assertEquals("ok:西湖边民宿北山街2号", call(() -> ws.update(viewed[0], null, updateListener())));
        assertEquals("北山街2号", server.hotel("330106000001").getString("dz"));

        Lgt_lg_dm other = new Lgt_lg_dm();
        other.setLgdm("330106000002");
        other.setDz("x");
        // Updating a hotel other than the logged-in one is refused with an "Unauthorized" message,
        // and that hotel's address on the server stays as it was.
        String failed = call(() -> ws.update(other, null, updateListener()));
        assertTrue(failed, failed.contains("Unauthorized"));
        assertEquals("浙江省杭州市西湖区龙井路8号", server.hotel("330106000002").getString("dz"));
    }

    @Test
    public void waitDialogOfEachThreadedRequestCloses() throws Exception {
        login();
        // Builds a plain BaseWebService on the webLg root. Reflection then reaches its private
        // executorService, so the test can wait for the worker to finish.
        BaseWebService<Lgt_lg_dm> ws = new BaseWebService<>(Lgt_lg_dm.class, LgdjAppHelper.getWebRoot() + "/webLg/", main);
        Field worker = BaseWebService.class.getDeclaredField("executorService");
        worker.setAccessible(true);
        // Two rounds, so the second request's wait dialog must close as well as the first one's.
        for (int i = 0; i < 2; i++) {
            said[0] = null;
            ws.view("330106000001", bo -> said[0] = "ok:" + bo.getLgmc());
            // The UI thread is busy until the worker is through, so the reply comes before the dialog is made.
            ((ExecutorService) worker.get(ws)).submit(() -> { }).get();
            // Idling the main looper runs both the queued reply and the dialog work. The dialog is
            // checked only after both have run.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("ok:西湖边民宿", said[0]);
            assertFalse("wait dialog " + i + " closed", ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void createIsNotSentAgainAfterATimeout() throws Exception {
        login();
        // Reflection reaches JcVolley's private queue, so a finished-request listener can capture
        // the request that was actually sent.
        Field queue = JcVolley.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        final Request<?>[] sent = new Request<?>[1];
        ((RequestQueue) queue.get(JcVolley.getInstance(main))).addRequestFinishedListener(r -> sent[0] = r);
        Lgt_ms_ry_nb guest = new Lgt_ms_ry_nb();
        guest.setLgdm("330106000001");
        guest.setXm("孙七");
        guest.setFh("201");
        assertEquals("ok:孙七", call(() -> new Lgt_ms_ry_nbWS(main).create(guest, null, new BaseWebService.WebCreateListener<Lgt_ms_ry_nb>() {
            public void afterCreate(Lgt_ms_ry_nb bo) { said[0] = "ok:" + bo.getXm(); }
            public void failed(String msg) { said[0] = "failed:" + msg; }
        })));
        // call() returns once afterCreate writes said[0], which can come before the queue reports
        // the request as finished.
        idleUntil(() -> sent[0] != null);
        try {
            // With Volley, a retry policy that allows no more attempts throws the error back from
            // retry(). If retry() returns instead, Volley would send the create again.
            sent[0].getRetryPolicy().retry(new TimeoutError()); // what Volley asks when the server is slower than the timeout
            fail("a create that timed out would be posted again");
        } catch (TimeoutError expected) {
        }
    }
}
