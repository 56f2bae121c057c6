/*
 * Stand-in for the sports-bracelet server (the "sportband/" paths of the campus server stand-in):
 * checks the host app's token against the campus users and hands out the module's own token and
 * profile, keeps each user's profile (height, weight, step target), bracelet binding and daily
 * steps and sleep, and answers the 7-day history from what was uploaded. Every request names its
 * tradeId, which must match the path. Data: the "sports" block of campus-data.json.
 */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportServer {
    private final JSONObject data;
    private final Map<String, JSONObject> profiles = new ConcurrentHashMap<String, JSONObject>();     // userId -> profile
    private final Map<String, String> macOwners = new ConcurrentHashMap<String, String>();           // mac -> userId
    private final Map<String, TreeMap<String, JSONObject>> days = new ConcurrentHashMap<String, TreeMap<String, JSONObject>>();

    SportServer(JSONObject data) throws JSONException {
        this.data = data;
        reset();
    }

    /** Back to the data file's state. */
    public synchronized void reset() throws JSONException {
        profiles.clear();
        macOwners.clear();
        days.clear();
        JSONObject sports = data.getJSONObject("sports");
        for (Iterator<String> it = sports.getJSONObject("profiles").keys(); it.hasNext(); ) {
            String userId = it.next();
            JSONObject p = new JSONObject(sports.getJSONObject("profiles").getJSONObject(userId).toString());
            profiles.put(userId, p);
            if (p.optString("mac").length() > 0) macOwners.put(p.getString("mac"), userId);
            TreeMap<String, JSONObject> history = new TreeMap<String, JSONObject>();
            JSONArray h = p.optJSONArray("history");
            for (int i = 0; h != null && i < h.length(); i++) {
                JSONObject day = new JSONObject(h.getJSONObject(i).toString());
                String date = daysAgo(day.getInt("daysAgo"));
                day.remove("daysAgo");
                history.put(date, day.put("date", date));
            }
            days.put(userId, history);
        }
        JSONObject others = sports.getJSONObject("boundElsewhere");
        for (Iterator<String> it = others.keys(); it.hasNext(); ) {
            String mac = it.next();
            macOwners.put(mac, others.getString(mac));
        }
    }

    /** The profile of a user, as the server keeps it (for tests to read). */
    public JSONObject profile(String userId) {
        return profiles.get(userId);
    }

    public JSONObject day(String userId, String date) {
        TreeMap<String, JSONObject> h = days.get(userId);
        return h == null ? null : h.get(date);
    }

    private static String daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -n);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("success", true).put("resultMsg", "成功");
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("success", false).put("resultMsg", msg);
    }

    synchronized Object route(String path, Map<String, String> p) throws Exception {
        String trade = path.substring("sportband/".length());
        if (trade.equals("thirdTokenCheck")) {
            if (!"check".equals(p.get("tradeId"))) return fail("tradeId error");
            return tokenCheck(p);
        }
        if (!trade.equals(p.get("tradeId"))) return fail("tradeId error");
        String userId = userOf(p.get("token"));
        if (userId == null) return fail("token无效");
        JSONObject profile = profiles.get(userId);
        TreeMap<String, JSONObject> history = days.get(userId);
        switch (trade) {
            case "userInfosubmit":
                profile.put("height", Integer.parseInt(p.get("height"))).put("weight", Integer.parseInt(p.get("weight")))
                        .put("targetStep", Integer.parseInt(p.get("sportsTarget"))).put("submitUserInfo", true);
                return ok();
            case "modifyHeight":
                profile.put("height", Integer.parseInt(p.get("height")));
                return ok();
            case "modifyWeight":
                profile.put("weight", Integer.parseInt(p.get("weight")));
                return ok();
            case "modifyStepTarget":
                profile.put("targetStep", Integer.parseInt(p.get("newStepTarget")));
                return ok();
            case "querySevendayData": {
                JSONArray list = new JSONArray();
                for (int i = 1; i <= 7; i++) {
                    JSONObject day = history.get(daysAgo(i));
                    if (day != null) list.put(day);
                }
                return ok().put("data", list);
            }
            case "batchUploadSportData": {
                JSONArray list = new JSONArray(p.get("data"));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject s = list.getJSONObject(i);
                    JSONObject day = dayOf(history, s.getString("sportDate"));
                    day.put("totalSportSteps", String.valueOf(s.getInt("sportSteps")))
                            .put("sportDistance", String.valueOf(s.getDouble("sportDistance")))
                            .put("energyConsume", String.valueOf(s.getDouble("energyConsume")))
                            .put("sportTarget", String.valueOf(profile.optInt("targetStep")));
                }
                return ok();
            }
            case "uploadSleepData":
                dayOf(history, p.get("sleepDate")).put("totalSleepTime", p.get("sleepTime"))
                        .put("deepSleepTime", p.get("deepSleepTime")).put("shallowSleepTime", p.get("shallowSleepTime"));
                return ok();
            case "bindDeviceVerify": {
                String owner = macOwners.get(p.get("mac"));
                String mine = profile.optString("mac");
                JSONObject verdict = new JSONObject();
                JSONObject reply = ok().put("data", verdict);
                if (owner != null && !owner.equals(userId)) {
                    verdict.put("isEnable", false);
                    return reply.put("resultMsg", "该设备已被其他用户绑定");
                }
                if (mine.length() > 0 && !mine.equals(p.get("mac"))) {
                    verdict.put("isEnable", false);
                    return reply.put("resultMsg", "您已绑定其他设备");
                }
                verdict.put("isEnable", true);
                return reply;
            }
            case "bindDeviceData": {
                String mac = p.get("deviceMacAddress");
                String owner = macOwners.get(mac);
                if (mac == null || mac.length() == 0) return fail("缺少设备MAC");
                if (owner != null && !owner.equals(userId)) return fail("该设备已被其他用户绑定");
                if (profile.optString("mac").length() > 0 && !profile.optString("mac").equals(mac)) return fail("您已绑定其他设备");
                profile.put("mac", mac).put("deviceSN", p.get("deviceSN")).put("deviceType", p.get("deviceType")).put("deviceName", p.get("deviceName"));
                macOwners.put(mac, userId);
                return ok();
            }
            case "unBindDeviceData": {
                String mac = p.get("mac");
                if (mac == null || !mac.equals(profile.optString("mac"))) return fail("未绑定该设备");
                profile.put("mac", "").put("deviceSN", "");
                macOwners.remove(mac);
                return ok();
            }
            default:
                return null;
        }
    }

    private static JSONObject dayOf(TreeMap<String, JSONObject> history, String date) throws JSONException {
        JSONObject day = history.get(date);
        if (day == null) history.put(date, day = new JSONObject().put("date", date));
        return day;
    }

    private String userOf(String token) {
        if (token == null || !token.startsWith("sb-")) return null;
        String userId = token.substring(3);
        return profiles.containsKey(userId) ? userId : null;
    }

    /** The host's token must be a campus user's of that school; the reply is the module's session. */
    private JSONObject tokenCheck(Map<String, String> p) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString("token").equals(p.get("checkToken")) && u.getString("schoolId").equals(p.get("schoolCode"))) {
                String userId = u.getString("sno");
                JSONObject profile = profiles.get(userId);
                if (profile == null) {
                    profiles.put(userId, profile = new JSONObject());
                    days.put(userId, new TreeMap<String, JSONObject>());
                }
                int logins = profile.optInt("totalLogin") + 1;
                profile.put("totalLogin", logins);
                JSONObject d = new JSONObject().put("userId", userId).put("token", "sb-" + userId)
                        .put("targetStep", profile.optInt("targetStep")).put("height", profile.optInt("height"))
                        .put("weight", profile.optInt("weight")).put("totalLogin", String.valueOf(logins))
                        .put("deviceSN", profile.optString("deviceSN")).put("mac", profile.optString("mac"))
                        .put("submitUserInfo", profile.optBoolean("submitUserInfo"));
                return ok().put("data", d);
            }
        }
        return fail("token无效");
    }
}
