/*
 * Stand-in for the app's "campus server" (the real one cannot be had). It answers, on 127.0.0.1,
 * the paths the app calls through ApiConfig (apiHost, phoneHost and serverUrl = baseUrl +
 * "xzxin_server/"), computing every reply from the request and from campus-data.json on the class
 * path. Replies are JSON, "img/..." paths a small PNG of one colour computed from the name; unknown
 * paths get 404, and setFailing(true) makes every request a 500.
 * Needs org.json on the class path (Android's copy under Robolectric, or the org.json artifact).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampusServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Pattern MULTIPART_USER_ID =
            Pattern.compile("name=\"user_id\"[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n([^\\r\\n]*)");

    /** Paths whose params carry ParamSigner's timestamp + sign (generalSchool.do is checked in its case). */
    private static final Set<String> SIGNED = new HashSet<String>(Arrays.asList("sys_config/findSysVersion.do",
            "sys_config/findschoolconfig.do", "sys_config/findallpageconfig.do", "sys_config/findmenuconfig.do",
            "xzxin_server/sys_user/register.do", "xzxin_server/sys_user/isIMUser.do"));

    private final HttpServer server;
    private final ExecutorService executor;
    private final JSONObject data;
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<String, AtomicInteger>();
    private final Map<String, String> userIds = new ConcurrentHashMap<String, String>();
    private final Map<String, String> photos = new HashMap<String, String>();
    private final AtomicInteger nextUserId = new AtomicInteger(1000);
    private final AtomicLong barcodeSeq = new AtomicLong();
    private volatile boolean failing;

    private CampusServer(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        data = loadData();
        JSONArray users = data.optJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            String sno = users.optJSONObject(i).optString("sno");
            photos.put(sno, solidPng(new Color(sno.hashCode() & 0xFFFFFF)));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "campus-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
    }

    public static CampusServer start(int port) throws IOException {
        return new CampusServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (paySocket != null) paySocket.stop();
        server.stop(0);
        executor.shutdownNow();
    }

    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    public int requestCount(String path) {
        AtomicInteger n = counts.get(path);
        return n == null ? 0 : n.get();
    }

    public static void main(String[] args) throws Exception {
        CampusServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8898);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- plumbing ----

    private static JSONObject loadData() throws IOException {
        InputStream in = CampusServer.class.getResourceAsStream("/stubs/server/campus-data.json");
        if (in == null) throw new IOException("campus-data.json not on the class path");
        try {
            return new JSONObject(new String(readAll(in), UTF8));
        } catch (JSONException e) {
            throw new IOException("bad campus-data.json: " + e.getMessage());
        } finally {
            in.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String solidPng(Color c) throws IOException {
        BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 4; x++) for (int y = 0; y < 4; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            counts.putIfAbsent(path, new AtomicInteger());
            counts.get(path).incrementAndGet();
            byte[] body = readAll(ex.getRequestBody());
            if (failing) {
                send(ex, 500, "{\"msg\":\"server failing\"}");
                return;
            }
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            boolean multipart = ctype != null && ctype.startsWith("multipart/");
            Map<String, String> p = new LinkedHashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if (!multipart) parseForm(new String(body, UTF8), p);
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + server.getAddress().getPort();
            Object reply = route(path, p, multipart ? new String(body, "ISO-8859-1") : null);
            if (reply instanceof byte[]) {                       // card server: the app icon; an image; an update's APK
                ex.getResponseHeaders().set("Content-Type", path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png");
                // an APK comes chunked, without a Content-Length, as a real download server may send it
                ex.sendResponseHeaders(200, path.endsWith(".apk") ? 0 : ((byte[]) reply).length);
                ex.getResponseBody().write((byte[]) reply);
                ex.getResponseBody().close();
            } else if (reply instanceof java.net.URI) {          // a sign-in page's redirect
                ex.getResponseHeaders().set("Location", "http://" + host + reply);
                send(ex, 302, "");
            } else if (reply == null) {
                send(ex, 404, "{\"msg\":\"not found\"}");
            } else {
                // URLs point back at whichever host:port the app used; data and replies say {host}/{hostname}.
                String hostname = host.replaceFirst(":\\d+$", "");
                send(ex, 200, reply.toString().replace("{host}", host).replace("{hostname}", hostname));
            }
        } catch (Exception e) {
            send(ex, 500, JSONObject.quote(String.valueOf(e)));
        }
    }

    static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.length() == 0) return;
        for (String pair : s.split("&")) {
            if (pair.length() == 0) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** ParamSigner: lower-case hex MD5 of "k1=v1&k2=v2..." over every param but sign, keys sorted. */
    static String sign(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(UTF8)))
            hex.append(String.format("%02x", b & 0xFF));
        return hex.toString();
    }

    private static boolean signOk(Map<String, String> p) throws Exception {
        return p.containsKey("sign") && sign(p).equalsIgnoreCase(p.get("sign"));
    }

    // ---- data look-ups ----

    private JSONObject find(String list, String key, String value) throws JSONException {
        return find(data.getJSONArray(list), key, value);
    }

    private static JSONObject find(JSONArray a, String key, String value) throws JSONException {
        for (int i = 0; value != null && i < a.length(); i++)
            if (value.equals(a.getJSONObject(i).optString(key))) return a.getJSONObject(i);
        return null;
    }

    private static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    private static JSONObject ret(String code) throws JSONException {
        return new JSONObject().put("retcode", code);
    }

    private static JSONObject fail(String msg) throws JSONException {
        return ret("-1").put("msg", msg);
    }

    static int intParam(Map<String, String> p, String key, int dflt) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    // ---- routes ----

    // ---- card wallet (calbenor): the card server's paths, see CardServer ----
    private CardServer cards;

    private synchronized CardServer cards() throws Exception {
        if (cards == null) cards = new CardServer(data);
        return cards;
    }

    // ---- v2 API (com.brameza.xuepay.data.AppRepository), see AppApi ----
    private AppApi appApi;

    private synchronized AppApi appApi() throws Exception {
        if (appApi == null) appApi = new AppApi(data, userIds);
        return appApi;
    }

    // ---- sports bracelet: the "sportband/" paths, see SportServer ----
    private SportServer sports;

    public synchronized SportServer sports() throws Exception {
        if (sports == null) sports = new SportServer(data);
        return sports;
    }

    // ---- identity check: Baidu AI, SenseTime cloud and the identity uploads, see IdentityServer ----
    private IdentityServer identity;

    public synchronized IdentityServer identity() {
        if (identity == null) identity = new IdentityServer(data);
        return identity;
    }

    // ---- the pay code's websocket (the profile's websocketurl), see PaySocket ----
    private final Map<String, JSONObject> issuedCodes = new ConcurrentHashMap<String, JSONObject>();
    private PaySocket paySocket;

    public synchronized PaySocket paySocket() throws Exception {
        if (paySocket == null) paySocket = new PaySocket(data.getJSONArray("merchants"), issuedCodes);
        return paySocket;
    }

    private Object route(String path, Map<String, String> p, String multipart) throws Exception {
        if (IdentityServer.serves(path)) return identity().route(path, p, multipart);
        if (path.startsWith("calbenor/")) return cards().route(path, p);
        if (path.startsWith("AppApi/")) return appApi().route(path, p);
        if (path.startsWith("sportband/")) return sports().route(path, p);
        if (SIGNED.contains(path) && !signOk(p)) return fail("sign error");
        JSONObject school;
        switch (path) {
            case "sys_config/findSysVersion.do": {
                school = find("schools", "schoolId", p.get("schoolid"));
                String type = p.get("servicetype");
                if (school == null || !school.getJSONObject("sysVersions").has(type)) return ret("-1");
                String version = school.getJSONObject("sysVersions").getString(type);
                String sent = p.containsKey("versinon") ? p.get("versinon") : p.get("version");
                if (version.equals(sent)) return ret("0");
                return ret("0").put("data", new JSONObject().put("id", Integer.parseInt(type))
                        .put("schoolId", school.getString("schoolId")).put("serviceType", type)
                        .put("description", "service " + type).put("versionCode", version)
                        .put("versionUrl", "http://{host}/sys_config/findSysVersion.do").put("isEnable", "1")
                        .put("createUser", "admin").put("createTime", "2024-01-01 00:00:00"));
            }
            case "sys_config/findschoolconfig.do": {
                school = find("schools", "schoolId", p.get("schoolid"));
                if (school == null) return ret("-1");
                JSONObject payUrl = new JSONObject().put("paybaseurl", "http://{host}/")
                        .put("payurl", "PhonePay/MobilePayCommon").put("paymobileurl", "PhoneOperation/MobileOperator")
                        .put("websocketurl", paySocket().url());
                JSONObject prof = new JSONObject().put("id", school.getInt("profileId"))
                        .put("schoolId", school.getString("schoolId")).put("schoolName", school.getString("schoolName"))
                        .put("appType", p.containsKey("app_type") ? p.get("app_type") : "1002")
                        .put("logo", school.getString("logo")).put("schoolSsoUrl", "http://{host}/")
                        .put("schoolH5Url", "http://{host}/").put("payCodeUrl", "http://{host}/")
                        .put("viewConfig", school.getJSONObject("viewConfig").toString())
                        .put("payUrl", payUrl.toString()).put("isEnable", "1")
                        .put("version", school.getJSONObject("sysVersions").getString("0201"));
                return ret("0").put("data", new JSONArray().put(prof));
            }
            case "sys_config/findallpageconfig.do": {
                school = find("schools", "schoolId", p.get("schoolid"));
                if (school == null) return ret("-1");
                JSONArray panels = new JSONArray(data.getJSONArray("panels").toString());
                for (int i = 0; i < panels.length(); i++) {
                    JSONObject panel = panels.getJSONObject(i).put("schoolId", school.getString("schoolId"))
                            .put("version", school.getJSONObject("sysVersions").getString("0202"));
                    JSONArray actions = panel.getJSONArray("actionList");
                    for (int j = 0; j < actions.length(); j++)
                        actions.getJSONObject(j).put("schoolId", school.getString("schoolId"))
                                .put("panelId", panel.getString("panelId"));
                }
                return ret("0").put("data", panels);
            }
            case "sys_config/findmenuconfig.do": {
                school = find("schools", "schoolId", p.get("schoolid"));
                if (school == null) return ret("-1");
                JSONArray menus = new JSONArray(data.getJSONArray("menus").toString());
                for (int i = 0; i < menus.length(); i++)
                    menus.getJSONObject(i).put("schoolId", school.getString("schoolId"))
                            .put("version", school.getJSONObject("sysVersions").getString("0203"));
                return ret("0").put("data", menus);
            }
            case "NoBase/TPGetAppList": {
                boolean loggedIn = find("users", "token", p.get("sourcetype")) != null;
                JSONArray apps = data.getJSONArray("apps"), out = new JSONArray();
                for (int i = 0; i < apps.length(); i++)
                    if (loggedIn || !"1".equals(apps.getJSONObject(i).optString("LOGIN")))
                        out.put(apps.getJSONObject(i));
                return new JSONObject().put("IsSucceed", true).put("Obj", out);
            }
            case "NoBase/GetSoftAuthNew": {
                school = find("schools", "schoolId", p.get("schoolid"));
                if (school == null) return new JSONObject().put("IsSucceed", false).put("Msg", "unknown school");
                return copy(data.getJSONObject("auth")).put("IsSucceed", true)
                        .put("SoftAuth", school.getString("softAuth")).put("SchoolName", school.getString("schoolName"));
            }
            case "app_update_service/app_update_list.do": {
                if (p.containsKey("sign") && !signOk(p)) return fail("sign error");
                school = find("schools", "schoolId", p.get("school_id"));
                if (school == null) return fail("unknown school");
                return ret("0").put("appUpdate", school.getJSONObject("appUpdate"));
            }
            case "T_Json/GetMessageByPage": {
                JSONArray all = data.getJSONArray("notices"), rows = new JSONArray();
                int size = Math.max(1, intParam(p, "pagesize", 30));
                int from = (Math.max(1, intParam(p, "pageindex", 1)) - 1) * size;
                for (int i = from; i < Math.min(all.length(), from + size); i++)
                    rows.put(copy(all.getJSONObject(i)).put("RO", String.valueOf(i + 1)));
                return new JSONObject().put("issucceed", true).put("total", all.length()).put("rows", rows);
            }
            case "NoBase/GetAppIntefaceProgramList":
                return new JSONObject().put("IsSucceed", true).put("Obj", data.getJSONArray("news"));
            case "PPage/service":                 // the v1 shell's web tabs: a known session's page, else the login
            case "PPage/User": {
                JSONObject user = find("users", "token", p.get("sourcetype"));
                if (user == null) return new java.net.URI("/Phone/Login");
                return "<html><body>" + user.getString("name")
                        + (path.endsWith("User") ? " <a href=\"/Login/LogOut\">退出</a>" : "") + "</body></html>";
            }
            case "Login/LogOut":                  // the web session's sign-out: the app's signed-out link
                return new java.net.URI("/brameza2m/loggedout");
            case "NoBase/GetInfoByToken": {
                JSONObject user = find("users", "token", p.get("token"));
                if (user != null) return new JSONObject().put("IsSucceed", true).put("Obj", userMe(user));
                if (find("users", "expiredToken", p.get("token")) != null)
                    return new JSONObject().put("IsSucceed", false).put("Msg", "token expired");
                return new JSONObject().put("Msg", "unknown token");     // no IsSucceed: the app's "failed"
            }
            case "NoBase/GetPhotoBySno": {
                String photo = photos.get(p.get("sno"));
                if (photo == null) return new JSONObject().put("IsSucceed", false).put("Msg", "no photo");
                return new JSONObject().put("IsSucceed", true).put("Obj", photo);
            }
            case "NoBase/GetBelieveInfoBySno": {
                JSONObject user = find("users", "sno", p.get("sno"));
                if (user == null) return new JSONObject().put("IsSucceed", false).put("Msg", "unknown sno");
                String code = user.getString("sno") + String.format("%06d", barcodeSeq.incrementAndGet());
                return new JSONObject().put("IsSucceed", true)
                        .put("Obj", new JSONArray().put(new JSONObject().put("id", user.getString("sno")).put("C", code)));
            }
            case "xzxin_server/sys_user/register.do": {
                String sno = p.get("user_sno");
                if (sno == null || sno.length() == 0) return fail("user_sno required");
                JSONObject user = find("users", "sno", sno);
                String pwd = p.get("user_password");
                if (user != null && pwd != null && pwd.length() > 0 && !pwd.equals(user.getString("password")))
                    return fail("password error");
                synchronized (userIds) {
                    if (!userIds.containsKey(sno)) userIds.put(sno, String.valueOf(nextUserId.incrementAndGet()));
                }
                return ret("0").put("data", new JSONObject().put("user_id", userIds.get(sno))
                        .put("user_code", "U" + sno).put("user_sno", sno));
            }
            case "xzxin_server/sys_user/isIMUser.do": {
                JSONObject user = find("users", "sno", p.get("user_sno"));
                if (user == null || user.optString("imId").length() == 0) return fail("not an IM user");
                return ret("0").put("data", new JSONObject().put("imid", user.getString("imId"))
                        .put("im_pwd", user.getString("imPwd")).put("isIMUser", true));
            }
            case "xzxin_server/sys_user/update_img.do": {
                String uid = p.get("user_id");
                Matcher m = multipart == null ? null : MULTIPART_USER_ID.matcher(multipart);
                if (m != null && m.find()) uid = m.group(1);
                if (uid == null || !userIds.containsValue(uid)) return fail("unknown user_id");
                return ret("0").put("data", new JSONObject().put("img", "http://{host}/upload/head_" + uid + ".jpg"));
            }
            case "xzxin_server/school_info/generalSchool.do": {
                if (!signOk(p)) return new JSONObject().put("msg", "sign error");
                JSONArray schools = data.getJSONArray("schools"), out = new JSONArray();
                for (int i = 0; i < schools.length(); i++) {
                    JSONObject s = schools.getJSONObject(i);
                    if (s.optBoolean("unlisted")) continue;          // a pilot school: opened by its id only
                    out.put(new JSONObject().put("schoolId", s.getString("schoolId"))
                            .put("schoolName", s.getString("schoolName")).put("schoolPinyin", s.getString("schoolPinyin")));
                }
                return ret("0").put("data", out);
            }
            case "":
            case "PhonePay/MobilePayCommon":
                return pay(p);
            default:
                if (path.startsWith("img/")) return Base64.getDecoder().decode(solidPng(new Color(path.hashCode() & 0xFFFFFF)));
                return path.startsWith("download/") ? apk(path.substring(9)) : null;
        }
    }

    /** An update's download, named by a school's appUpdate apkUrl: a small file that is no signed APK. */
    private byte[] apk(String name) throws JSONException {
        JSONArray schools = data.getJSONArray("schools");
        for (int i = 0; i < schools.length(); i++) {
            JSONObject update = schools.getJSONObject(i).getJSONObject("appUpdate");
            if (update.getString("apkUrl").endsWith("/" + name)) {
                byte[] apk = new byte[64 * 1024];
                Arrays.fill(apk, (byte) update.getInt("versionCode"));
                return apk;
            }
        }
        return null;
    }

    /** A user in the shape UserMe reads (the JSON the SSO login hands the app via brameza2m?json=). */
    static JSONObject userMe(JSONObject user) throws JSONException {
        JSONArray accs = new JSONArray();
        JSONArray list = user.getJSONArray("accounts");
        for (int i = 0; i < list.length(); i++)
            if (!accs.toString().contains("\"" + list.getJSONObject(i).getString("ACCOUNT") + "\""))
                accs.put(new JSONObject().put("ACCOUNT", list.getJSONObject(i).getString("ACCOUNT")));
        return new JSONObject().put("user_sno", user.getString("sno")).put("user_name", user.getString("name"))
                .put("user_school_id", user.getString("schoolId")).put("sourcetype", user.getString("token"))
                .put("user_account", user.getString("account")).put("user_acclist", accs);
    }

    /** The pay router: "method" names the call, "request" is URL-encoded JSON [{method: {account, ...}}]. */
    private Object pay(Map<String, String> p) throws Exception {
        String method = p.get("method"), req = p.get("request");
        if (method == null || req == null) return new JSONObject().put("retcode", "-1").put("errmsg", "method and request required");
        // SignUtils signs the values as sent (timestamp and request still URL-encoded once).
        if (p.containsKey("sign") && !signOk(p)) return new JSONObject().put("retcode", "-1").put("errmsg", "sign error");
        if (!req.trim().startsWith("[")) req = URLDecoder.decode(req, "UTF-8");
        JSONObject call = new JSONArray(req).getJSONObject(0);
        JSONObject args = call.optJSONObject(method);
        if (args == null) {
            Iterator<String> keys = call.keys();
            args = keys.hasNext() ? call.optJSONObject(keys.next()) : new JSONObject();
        }
        String account = args.optString("account");
        JSONObject user = find("users", "account", account);
        if (user == null) return new JSONObject().put("retcode", "-1").put("errmsg", "unknown account " + account);
        int count = Math.min(20, Math.max(1, args.has("count") ? args.optInt("count", 5)
                : args.has("num") ? args.optInt("num", 5) : intParam(p, "count", 10)));
        JSONObject obj = new JSONObject();
        boolean list = method.equals("brameza.mobile.getpaylist") || method.equals("brameza.mobile.getpaylistbarcode");
        if (list) obj.put("LIST", user.getJSONArray("accounts"));
        if (!method.equals("brameza.mobile.getpaylist")) {
            if (!list && find(user.getJSONArray("accounts"), "PARAM5", method) == null)
                return new JSONObject().put("retcode", "-1").put("errmsg", "unknown method " + method);
            String acctype = args.optString("acctype", user.getJSONArray("accounts").getJSONObject(0).getString("VALUE"));
            JSONArray codes = new JSONArray();
            JSONObject payType = find(user.getJSONArray("accounts"), "VALUE", acctype);
            for (int i = 0; i < count; i++) {
                codes.put(account + acctype + String.format("%08d", barcodeSeq.incrementAndGet()));
                issuedCodes.put(codes.getString(i), payType != null ? payType : user.getJSONArray("accounts").getJSONObject(0));
            }
            obj.put("BARCODE", codes);
        }
        return new JSONObject().put("retcode", "0").put("errmsg", "").put("obj", obj);
    }
}
