/*
 * A stand-in for the hotel server (the back end at R.string.host_url that the app logs in to and
 * syncs with), written for this project from the app's callers; see /work/shared/SERVER.md.
 * No registry serves the real one. It keeps real state in memory (hotels bound to phone numbers,
 * a user per hotel, code tables, rooms, guests with photos, sessions), seeded from
 * stubs/data/seed.json (or the file named by -Dhotelserver.seed), and listens on 127.0.0.1 at the
 * port and web root of host_url in src/main/res/values/strings.xml. Paging: /work/tools/PAGING.md.
 * The SMS with the login code is written to System.out as "SMS to <phone>: <code>".
 */
package stubs.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelServer {
    private static final String STRINGS_XML = "src/main/res/values/strings.xml";
    private static final String TIMEOUT_TEXT = "会话超时，请重新登录！";
    private static final String XZQH = "DM_XZQHPCSSQJWH";
    /** Paths that need a logged-in session (validateLg). */
    private static final List<String> DATA_PATHS = List.of("/webLg/Lgt_lg_dmView.do", "/webLg/Lgt_lg_dmUpdate.do",
            "/webLg/Lgt_lg_fhCreate.do", "/webLg/Lgt_lg_fhUpdate.do", "/webLg/Lgt_ms_ry_nbCreate.do",
            "/webLg/Lgt_lg_fhList.do", "/webLg/Lgt_ms_ry_nbList.do", "/webFw/CodeTableListDownload.do");

    private final HttpServer http;
    private final String root;
    private final Map<String, JSONObject> hotels = new LinkedHashMap<>();   // lgdm -> Lgt_lg_dm fields
    private final Map<String, JSONObject> users = new HashMap<>();          // lgdm -> Fwt_qx_yh fields
    private final List<JSONObject> codes = new ArrayList<>();               // Fwt_dm_gg fields
    private final Map<String, JSONObject> rooms = new LinkedHashMap<>();    // nbbh -> Lgt_lg_fh fields
    private final Map<String, JSONObject> guests = new LinkedHashMap<>();   // nbbh -> Lgt_ms_ry_nb fields, zpTxt = photo
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int versionCode;
    private File apkFile;
    private final long sessionMillis;

    private static class Session {
        final String id = UUID.randomUUID().toString().replace("-", "");
        String phone, code, lgdm;
        long last = System.currentTimeMillis();
    }

    private HotelServer(int port, String root, File seedFile) throws IOException, JSONException {
        this.root = root;
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        versionCode = seed.getInt("versionCode");
        apkFile = new File(seedFile.getAbsoluteFile().getParentFile(), seed.getString("apkFile"));
        sessionMillis = seed.getLong("sessionMinutes") * 60000L;
        JSONArray a = seed.getJSONArray("hotels");
        for (int i = 0; i < a.length(); i++) {
            JSONObject h = a.getJSONObject(i);
            users.put(h.getString("lgdm"), (JSONObject) h.remove("yh"));
            hotels.put(h.getString("lgdm"), h);
        }
        a = seed.getJSONArray("rooms");
        for (int i = 0; i < a.length(); i++) rooms.put(a.getJSONObject(i).getString("nbbh"), a.getJSONObject(i));
        a = seed.getJSONArray("guests");
        for (int i = 0; i < a.length(); i++) guests.put(a.getJSONObject(i).getString("nbbh"), a.getJSONObject(i));
        a = seed.getJSONArray("codes");
        for (int i = 0; i < a.length(); i++) {
            JSONObject type = a.getJSONObject(i), list = type.getJSONObject("codes");
            int n = 0;
            for (Iterator<String> it = list.keys(); it.hasNext(); ) {
                String dmzm = it.next();
                JSONArray names = list.getJSONArray(dmzm);   // [dmmc, dmpy (pinyin initials)] or [dmmc, dmpy, dmqc]
                String dmmc = names.getString(0);
                codes.add(new JSONObject().put("dmlx", type.getString("dmlx")).put("dmlxmc", type.getString("dmlxmc"))
                        .put("dmzm", dmzm).put("dmmc", dmmc).put("dmpy", names.getString(1)).put("dmqc", names.optString(2, dmmc))
                        .put("dmsx", String.format("%03d", ++n)).put("yxbz", "1").put("xgsj", seed.getString("xgsj")));
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(root, this::handle);
        http.start();
    }

    /** Starts on the port of host_url. */
    public static HotelServer start() throws IOException {
        return start(URI.create(hostUrl()).getPort());
    }

    public static HotelServer start(int port) throws IOException {
        try {
            return new HotelServer(port, URI.create(hostUrl()).getPath(),
                    new File(System.getProperty("hotelserver.seed", "stubs/data/seed.json")));
        } catch (JSONException e) {
            throw new IOException("bad seed file: " + e.getMessage(), e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        HotelServer server = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
        System.out.println("Hotel server at http://127.0.0.1:" + server.http.getAddress().getPort() + server.root);
        Thread.currentThread().join();
    }

    // ---- accessors for tests (copies unless said) ----

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The live hotel record: a test may change it, e.g. put("lgzt", "0") to disable the hotel. */
    public synchronized JSONObject hotel(String lgdm) {
        return hotels.get(lgdm);
    }

    public synchronized List<JSONObject> rooms(String lgdm) throws JSONException {
        return copies(rooms, lgdm);
    }

    public synchronized List<JSONObject> guests(String lgdm) throws JSONException {
        return copies(guests, lgdm);
    }

    /** The codes as CodeTableListDownload.do sends them. */
    public synchronized List<JSONObject> codes() {
        return new ArrayList<>(codes);
    }

    /** Ends every session, as an idle timeout would. */
    public synchronized void endSessions() {
        sessions.clear();
    }

    public synchronized void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public synchronized void setApkFile(File apkFile) {
        this.apkFile = apkFile;
    }

    private static List<JSONObject> copies(Map<String, JSONObject> records, String lgdm) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : records.values()) if (lgdm.equals(r.optString("lgdm"))) list.add(new JSONObject(r.toString()));
        return list;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath(), sid = null;
            int semi = path.indexOf(";jsessionid=");
            if (semi >= 0) {
                sid = path.substring(semi + ";jsessionid=".length());
                path = path.substring(0, semi);
            }
            path = path.substring(root.length());
            if ("/Mlgdj.apk".equals(path)) {
                sendApk(ex);
                return;
            }
            if (sid == null) sid = cookie(ex, "JSESSIONID");
            if (sid == null) sid = cookie(ex, "sid");
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            JSONObject reply;
            try {
                synchronized (this) {
                    reply = route(path, p, sid, ex.getResponseHeaders());
                }
            } catch (Exception e) {
                reply = new JSONObject().put("exception", e.getMessage() != null ? e.getMessage() : e.toString());
            }
            if (reply == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                send(ex, reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private JSONObject route(String path, Map<String, String> p, String sid, Headers out) throws JSONException {
        switch (path) {
            case "/webFw/zkroidVersion.do":
                return "mlgdj".equals(p.get("system")) ? ok().put("versionCode", versionCode) : fail("未知的系统：" + p.get("system"));
            case "/webLg/validatePhoneNum.do": {
                String phone = p.get("phonenum");
                if (hotelsOf(phone).isEmpty()) return fail("该手机号码未绑定民宿");
                Session s = newSession();
                s.phone = phone;
                s.code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, s.code);
                System.out.println("SMS to " + phone + ": " + s.code);
                return ok().put("message", "验证码已发送至" + phone).put("sessionid", s.id);
            }
            case "/webLg/validateYzmNew.do": {
                Session s = session(sid);
                if (s == null) return timeout(out);
                if (s.code == null || !s.code.equals(p.get("yzm"))) return fail("验证码错误");
                s.code = null;
                return ok().put("resultList", new JSONArray(hotelsOf(s.phone))).put("dqsj", now());
            }
            case "/webLg/validateLg.do": {
                JSONObject hotel = hotels.get(p.get("lgdm"));
                if (hotel == null || !"1".equals(hotel.optString("lgzt"))) {
                    return new JSONObject().put("available", false)
                            .put("message", hotel == null ? "民宿代码不存在：" + p.get("lgdm") : "该民宿已停用，请与管理部门联系");
                }
                Session s = newSession();
                s.lgdm = hotel.getString("lgdm");
                return new JSONObject().put("available", true).put("sessionid", s.id)
                        .put("yh", users.get(s.lgdm)).put("vo", hotel).put("dqsj", now());
            }
        }
        if (!DATA_PATHS.contains(path)) return null;
        Session s = session(sid);
        if (s == null || s.lgdm == null) return timeout(out);
        Map<String, String> vo = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : p.entrySet()) if (e.getKey().startsWith("vo.")) vo.put(e.getKey().substring(3), e.getValue());
        String lgdm = vo.containsKey("lgdm") ? vo.get("lgdm") : s.lgdm;
        if (!s.lgdm.equals(lgdm)) return unauthorized(out);
        switch (path) {
            case "/webLg/Lgt_lg_dmView.do":
                return s.lgdm.equals(p.get("req_id")) ? new JSONObject().put("vo", hotels.get(s.lgdm)) : unauthorized(out);
            case "/webLg/Lgt_lg_dmUpdate.do": {
                JSONObject hotel = hotels.get(s.lgdm);
                for (Map.Entry<String, String> e : vo.entrySet()) hotel.put(e.getKey(), e.getValue());
                return ok().put("vo", hotel.put("xgsj", now()));
            }
            case "/webLg/Lgt_lg_fhCreate.do":
            case "/webLg/Lgt_lg_fhUpdate.do":
                if (path.contains("Update") && !rooms.containsKey(vo.get("nbbh"))) return fail("房间不存在：" + vo.get("nbbh"));
                return ok().put("vo", store(rooms, vo, lgdm));
            case "/webLg/Lgt_ms_ry_nbCreate.do":
                return ok().put("vo", store(guests, vo, lgdm));
            case "/webLg/Lgt_lg_fhList.do": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject r : rooms.values()) {
                    if (lgdm.equals(r.optString("lgdm")) && after(r, vo.get("xgsj_1"))) list.add(r);
                }
                return page(list, p);
            }
            case "/webLg/Lgt_ms_ry_nbList.do": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject g : guests.values()) {
                    if (lgdm.equals(g.optString("lgdm")) && (vo.get("lkzt") == null || vo.get("lkzt").equals(g.optString("lkzt")))) list.add(g);
                }
                return page(list, p);
            }
            case "/webFw/CodeTableListDownload.do": {
                String action = p.get("action");
                if (!"2".equals(action) && !"4".equals(action)) throw new IllegalArgumentException("不支持的代码下载类型：" + action);
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : codes) {
                    if ("4".equals(action) == XZQH.equals(c.getString("dmlx")) && after(c, p.get("zhycqqsj"))) list.add(c);
                }
                return page(list, p);
            }
        }
        throw new IllegalStateException(path);
    }

    /** A record whose nbbh is absent or local (_LOCAL...) gets a server nbbh; a known one is updated. */
    private JSONObject store(Map<String, JSONObject> records, Map<String, String> vo, String lgdm) throws JSONException {
        String nbbh = vo.get("nbbh");
        if (nbbh == null || nbbh.startsWith("_LOCAL")) nbbh = UUID.randomUUID().toString().replace("-", "");
        JSONObject r = records.containsKey(nbbh) ? records.get(nbbh) : new JSONObject().put("cjsj", now());
        for (Map.Entry<String, String> e : vo.entrySet()) r.put(e.getKey(), e.getValue());
        records.put(nbbh, r.put("nbbh", nbbh).put("lgdm", lgdm).put("xgsj", now()));
        return r;
    }

    private static boolean after(JSONObject r, String time) {
        return time == null || time.isEmpty() || r.optString("xgsj").compareTo(time) > 0;
    }

    /** Rows by xgsj ascending; vo.pageStartNo (1-based) and vo.pageSize pick one page, else all rows. */
    private static JSONObject page(List<JSONObject> list, Map<String, String> p) throws JSONException {
        list.sort((a, b) -> a.optString("xgsj").compareTo(b.optString("xgsj")));
        JSONObject qc = new JSONObject().put("totalCount", list.size());
        if (p.get("vo.pageStartNo") != null && p.get("vo.pageSize") != null) {
            int no = Integer.parseInt(p.get("vo.pageStartNo")), size = Integer.parseInt(p.get("vo.pageSize"));
            int from = Math.min(list.size(), Math.max(0, (no - 1) * size));
            list = list.subList(from, Math.min(list.size(), from + size));
            qc.put("pageStartNo", no).put("pageSize", size);
        }
        return new JSONObject().put("resultList", new JSONArray(list)).put("queryCondition", qc);
    }

    private List<JSONObject> hotelsOf(String phone) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject h : hotels.values()) if (phone != null && phone.equals(h.optString("lxdh"))) list.add(h);
        return list;
    }

    private Session newSession() {
        Session s = new Session();
        sessions.put(s.id, s);
        return s;
    }

    private Session session(String sid) {
        Session s = sid == null ? null : sessions.get(sid);
        if (s != null && System.currentTimeMillis() - s.last > sessionMillis) {
            sessions.remove(sid);
            s = null;
        }
        if (s != null) s.last = System.currentTimeMillis();
        return s;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("success", true);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("success", false).put("message", message);
    }

    private static JSONObject timeout(Headers out) throws JSONException {
        out.set("sessionTimeout", "true");
        return new JSONObject().put("message", TIMEOUT_TEXT);
    }

    private static JSONObject unauthorized(Headers out) throws JSONException {
        out.set("unauthorized", "true");
        return new JSONObject().put("message", "无权访问其他民宿的数据");
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private static Map<String, String> form(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name) && !kv[1].isEmpty() && !"null".equals(kv[1])) return kv[1];
            }
        }
        return null;
    }

    private void send(HttpExchange ex, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(body);
            }
            body = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private void sendApk(HttpExchange ex) throws IOException {
        File apk;
        synchronized (this) {
            apk = apkFile;
        }
        if (apk == null || !apk.isFile()) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, apk.length());
        try (OutputStream os = ex.getResponseBody()) {
            Files.copy(apk.toPath(), os);
        }
    }

    private static String hostUrl() throws IOException {
        Matcher m = Pattern.compile("<string name=\"host_url\">([^<]+)</string>")
                .matcher(new String(Files.readAllBytes(new File(STRINGS_XML).toPath()), StandardCharsets.UTF_8));
        if (!m.find()) throw new IOException("host_url not found in " + STRINGS_XML);
        return m.group(1).trim();
    }
}
