/*
 * Stand-in for the gate ("intelligent campus") server the router's app_url points the gate screens
 * (com.sollator.zqxy.ui) at; the real one cannot be had. It answers on 127.0.0.1 from
 * gate-data.json on the class path, computing each reply from the request and its own state
 * (binds are kept). Replies are {IsSucceed, Msg, Obj}. Needs org.json, like CampusServer.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GateServer {
    private final HttpServer server;
    private final JSONObject data;

    private GateServer(int port) throws IOException {
        InputStream in = GateServer.class.getResourceAsStream("/stubs/server/gate-data.json");
        try {
            data = new JSONObject(new String(CampusServer.readAll(in), "UTF-8"));
        } catch (JSONException e) {
            throw new IOException("bad gate-data.json: " + e.getMessage());
        } finally {
            in.close();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
    }

    public static GateServer start(int port) throws IOException {
        return new GateServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The devices' MACs the user of tellPhone has bound. */
    public synchronized List<String> bound(String tellPhone) throws JSONException {
        List<String> macs = new ArrayList<String>();
        JSONArray a = find("users", "tellPhone", tellPhone).getJSONArray("bound");
        for (int i = 0; i < a.length(); i++) macs.add(a.getString(i));
        return macs;
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8899).baseUrl());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new HashMap<String, String>();
            CampusServer.parseForm(ex.getRequestURI().getRawQuery(), p);
            CampusServer.parseForm(new String(CampusServer.readAll(ex.getRequestBody()), "UTF-8"), p);
            JSONObject reply;
            synchronized (this) {
                reply = route(ex.getRequestURI().getPath().replaceFirst("^/+", ""), p);
            }
            if (reply == null) CampusServer.send(ex, 404, "{\"IsSucceed\":false,\"Msg\":\"not found\"}");
            else CampusServer.send(ex, 200, reply.toString());
        } catch (Exception e) {
            CampusServer.send(ex, 500, JSONObject.quote(String.valueOf(e)));
        }
    }

    private JSONObject find(String list, String key, Object value) throws JSONException {
        JSONArray a = data.getJSONArray(list);
        for (int i = 0; i < a.length(); i++)
            if (String.valueOf(value).equals(a.getJSONObject(i).optString(key))) return a.getJSONObject(i);
        return null;
    }

    private static JSONObject ok(Object obj) throws JSONException {
        return new JSONObject().put("IsSucceed", true).put("Obj", obj);
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("IsSucceed", false).put("Msg", msg);
    }

    private JSONObject route(String path, Map<String, String> p) throws JSONException {
        String phone = p.get("tellPhone");
        JSONObject admin = find("admins", "tellPhone", phone), user = find("users", "tellPhone", phone);
        switch (path) {
            case "Gate/GetAdminData": {
                if (admin == null) return fail("not an admin: " + phone);
                String area = p.containsKey("AreaID") ? p.get("AreaID") : "0";
                JSONArray products = new JSONArray(), exceptions = new JSONArray();
                List<Integer> prjIds = new ArrayList<Integer>();
                for (int id : projects(admin)) {
                    JSONObject prj = find("projects", "PrjID", id);
                    if (!area.equals("0") && !area.equals(prj.getString("AreaID"))) continue;
                    prjIds.add(prj.getInt("PrjID"));
                    products.put(product(prj));
                    exceptions.put(new JSONObject().put("PrjID", prj.getInt("PrjID")).put("PrjName", prj.getString("PrjName"))
                            .put("DevErrCount", errors(prj.getInt("PrjID")).length()));
                }
                return ok(new JSONObject().put("Areas", data.getJSONArray("areas")).put("Products", products)
                        .put("Exceptions", exceptions).put("Messages", messages(prjIds)));
            }
            case "Gate/GetExceptionDetail": {
                int prj = Integer.parseInt(p.get("PrjID"));
                if (admin == null || !projects(admin).contains(prj)) return fail("not this admin's project");
                return ok(new JSONObject().put("Details", errors(prj)));
            }
            case "Gate/GetUserData": {
                if (user == null) return fail("unknown user: " + phone);
                JSONArray bills = new JSONArray(), all = data.getJSONArray("bills");
                for (int i = 0; i < all.length(); i++)
                    if (phone.equals(all.getJSONObject(i).getString("tellPhone"))) bills.put(all.getJSONObject(i));
                List<Integer> prjIds = new ArrayList<Integer>();
                prjIds.add(user.getInt("PrjID"));
                return ok(new JSONObject().put("User", new JSONObject().put("PrjID", user.getInt("PrjID")))
                        .put("Bills", bills).put("Devices", data.getJSONArray("devices"))
                        .put("Packages", data.getJSONArray("packages")).put("Messages", messages(prjIds)));
            }
            case "Gate/BindDevice": {
                JSONObject device = find("devices", "devMac", p.get("devMac"));
                if (user == null || device == null) return fail("unknown user or device");
                int prj = device.getInt("PrjID");
                if (prj != 0 && user.getInt("PrjID") != 0 && prj != user.getInt("PrjID"))
                    return fail("device of another project");
                if (user.getInt("PrjID") == 0) user.put("PrjID", prj);
                user.getJSONArray("bound").put(device.getString("devMac"));
                return ok(new JSONObject().put("devMac", device.getString("devMac")).put("PrjID", user.getInt("PrjID")));
            }
            default:
                return null;
        }
    }

    private static List<Integer> projects(JSONObject admin) throws JSONException {
        List<Integer> ids = new ArrayList<Integer>();
        JSONArray a = admin.getJSONArray("PrjIDs");
        for (int i = 0; i < a.length(); i++) ids.add(a.getInt(i));
        return ids;
    }

    /** A project's figures: its devices, its users, and their recharges and net consumption. */
    private JSONObject product(JSONObject prj) throws JSONException {
        int id = prj.getInt("PrjID"), devices = 0, users = 0;
        double save = 0, consume = 0;
        JSONArray a = data.getJSONArray("devices");
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getInt("PrjID") == id) devices++;
        a = data.getJSONArray("users");
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getInt("PrjID") == id) users++;
        a = data.getJSONArray("bills");
        for (int i = 0; i < a.length(); i++) {
            JSONObject bill = a.getJSONObject(i);
            JSONObject owner = find("users", "tellPhone", bill.getString("tellPhone"));
            if (owner == null || owner.getInt("PrjID") != id) continue;
            String mark = bill.getString("DealMark");
            if (mark.equals("消费")) consume += bill.getDouble("UpMoney");
            else if (mark.equals("退款")) consume -= bill.getDouble("DealMoney");
            else save += bill.getDouble("DealMoney");
        }
        return new JSONObject().put("PrjName", prj.getString("PrjName")).put("DevAll", devices).put("UserCount", users)
                .put("SaveMoney", save).put("XFMoney", consume);
    }

    /** The devices of a project that report an error status. */
    private JSONArray errors(int prjId) throws JSONException {
        JSONArray out = new JSONArray(), a = data.getJSONArray("devices");
        for (int i = 0; i < a.length(); i++) {
            JSONObject d = a.getJSONObject(i);
            if (d.getInt("PrjID") == prjId && d.getString("StatusName").length() > 0)
                out.put(new JSONObject().put("DevName", d.getString("DevName")).put("UpStatusDT", d.getString("UpStatusDT"))
                        .put("StatusName", d.getString("StatusName")));
        }
        return out;
    }

    /** Messages for everyone (PrjID 0) and for the projects given. */
    private JSONArray messages(List<Integer> prjIds) throws JSONException {
        JSONArray out = new JSONArray(), a = data.getJSONArray("messages");
        for (int i = 0; i < a.length(); i++) {
            int prj = a.getJSONObject(i).getInt("PrjID");
            if (prj == 0 || prjIds.contains(prj)) out.put(a.getJSONObject(i));
        }
        return out;
    }
}
