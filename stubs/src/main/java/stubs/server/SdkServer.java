/*
 * Stand-in for the Sharkey SDK server (the business codes 9906-9911 the SDK's BaseHttpRequest posts
 * to AppEnv's sharkey.server URL + code); the real one cannot be had. It answers on 127.0.0.1 the
 * {"head":…,"body":…} JSON from the request and its own state: SDK auth checks the client id and
 * secret it holds (test data, not a real key); bound devices are kept in memory, so a device bound
 * is then valid and unbound is not; uploads are kept on the bound device. Result codes: 0000 done,
 * 1001 bad client, 1002 no token or user, 2001 bound to another user, 2002 not bound; a body
 * missing a field gets a head with no result code. Needs org.json, like CampusServer.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
    public static final String CLIENT_ID = "sharkey-test-client";
    public static final String CLIENT_SECRET = "test-secret-not-a-key";

    private final HttpServer server;
    private final Map<String, JSONObject> bound = new HashMap<String, JSONObject>();

    private SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static SdkServer start(int port) throws IOException {
        return new SdkServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The bound device with this SN (userId, type, name, then firmware and mac once uploaded), or null. */
    public synchronized JSONObject device(String sn) {
        return bound.get(sn);
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8897).baseUrl());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String code = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            JSONObject request = new JSONObject(new String(CampusServer.readAll(ex.getRequestBody()), "UTF-8"));
            JSONObject head = request.getJSONObject("head"), body = request.getJSONObject("body");
            String result;
            synchronized (this) {
                result = answer(code, head, body);
            }
            if (result == null && !code.matches("99(06|07|08|10|11)")) {
                CampusServer.send(ex, 404, "{}");
                return;
            }
            JSONObject replyHead = new JSONObject().put("code", code);
            if (result != null) {
                replyHead.put("resultCode", result);
            }
            CampusServer.send(ex, 200, new JSONObject().put("head", replyHead).put("body", new JSONObject()).toString());
        } catch (Exception e) {
            CampusServer.send(ex, 500, JSONObject.quote(String.valueOf(e)));
        }
    }

    /** The result code, or null for a request it cannot read. */
    private String answer(String code, JSONObject head, JSONObject body) throws JSONException {
        if (code.equals("9906")) {
            if (!body.has("clientId") || !body.has("clientSecret") || !body.has("nonce")) return null;
            return CLIENT_ID.equals(body.getString("clientId")) && CLIENT_SECRET.equals(body.getString("clientSecret"))
                    ? "0000" : "1001";
        }
        if (!code.matches("99(07|08|10|11)") || !body.has("deviceSn")) return null;
        String user = head.optString("userId", ""), sn = body.getString("deviceSn");
        if (head.optString("accessToken", "").isEmpty() || user.isEmpty()) return "1002";
        JSONObject device = bound.get(sn);
        boolean mine = device != null && user.equals(device.getString("userId"));
        if (code.equals("9907")) {
            if (!body.has("bindCode")) return null;
            if (device != null && !mine) return "2001";
            bound.put(sn, new JSONObject().put("userId", user).put("deviceType", body.optString("deviceType"))
                    .put("deviceName", body.optString("deviceName")));
            return "0000";
        }
        if (!mine) return "2002";
        if (code.equals("9908")) bound.remove(sn);
        if (code.equals("9911")) {
            device.put("firmwareVersion", body.optString("firmwareVersion")).put("deviceMac", body.optString("deviceMac"));
        }
        return "0000";
    }
}
