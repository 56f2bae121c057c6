/*
 * Stand-in for the v2 API (com.brameza.xuepay.data.AppRepository), the "AppApi/" paths of the
 * campus server stand-in. Sign-in checks the users' sno and password, counts failures and asks for
 * the captcha it drew once an account has failed 3 times (or, on the sign-in page AppApi/CasLogin,
 * sends the browser on to the app's brameza2m?json= result link); every other call finds the user by token
 * (or, for the card calls, by the user_id register.do gave). "My apps" saved are returned next
 * time. Data: the users and notices of campus-data.json and its "xuepay" block.
 */
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

class AppApi {
    private final JSONObject data;
    private final JSONObject xp;
    private final Map<String, String> userIds;                                         // sno -> user_id
    private final Map<String, Integer> failures = new ConcurrentHashMap<String, Integer>();  // sno -> failed logins
    private final Map<String, List<String>> myApps = new ConcurrentHashMap<String, List<String>>(); // sno -> app ids
    private final SecureRandom random = new SecureRandom();
    private volatile String captcha;

    AppApi(JSONObject data, Map<String, String> userIds) throws Exception {
        this.data = data;
        this.xp = data.getJSONObject("xuepay");
        this.userIds = userIds;
    }

    private static JSONObject ok(Object payload) throws Exception {
        return new JSONObject().put("success", true).put("message", "").put("data", payload);
    }

    private static JSONObject no(String message, Object payload) throws Exception {
        return new JSONObject().put("success", false).put("message", message).put("data", payload);
    }

    private JSONObject user(String key, String value) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; value != null && i < users.length(); i++)
            if (value.equals(users.getJSONObject(i).optString(key))) return users.getJSONObject(i);
        return null;
    }

    private JSONObject userById(String userId) throws Exception {
        for (Map.Entry<String, String> e : userIds.entrySet())
            if (e.getValue().equals(userId)) return user("sno", e.getKey());
        return null;
    }

    /** The catalogue's groups, each app of it with ids in the list, or all for a null list. */
    private JSONArray groups(List<String> ids) throws Exception {
        JSONArray all = xp.getJSONArray("groups"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONArray apps = all.getJSONObject(i).getJSONArray("apps"), kept = new JSONArray();
            for (int j = 0; j < apps.length(); j++)
                if (ids == null || ids.contains(apps.getJSONObject(j).getString("id"))) kept.put(apps.getJSONObject(j));
            if (kept.length() > 0) out.put(new JSONObject().put("name", all.getJSONObject(i).getString("name")).put("apps", kept));
        }
        return out;
    }

    private JSONArray apps(List<String> ids) throws Exception {
        JSONArray out = new JSONArray(), groups = groups(null);
        for (String id : ids)
            for (int i = 0; i < groups.length(); i++) {
                JSONArray apps = groups.getJSONObject(i).getJSONArray("apps");
                for (int j = 0; j < apps.length(); j++)
                    if (id.equals(apps.getJSONObject(j).getString("id"))) out.put(apps.getJSONObject(j));
            }
        return out;
    }

    private static List<String> ids(String s) {
        return s == null || s.isEmpty() ? null : Arrays.asList(s.split(","));
    }

    private List<String> myApps(JSONObject user) throws Exception {
        List<String> saved = myApps.get(user.getString("sno"));
        return saved != null ? saved : ids(xp.getString("myApps"));
    }

    /** A page of the notices whose column (NAME) is the given one, or of all for a null column. */
    private JSONObject news(String column, Map<String, String> p) throws Exception {
        JSONArray all = data.getJSONArray("notices"), rows = new JSONArray();
        int size = Math.max(1, CampusServer.intParam(p, "size", 10));
        int skip = (Math.max(1, CampusServer.intParam(p, "page", 1)) - 1) * size;
        for (int i = 0; i < all.length() && rows.length() < size; i++) {
            JSONObject n = all.getJSONObject(i);
            if (column != null && !column.equals(n.optString("NAME"))) continue;
            if (skip-- > 0) continue;
            rows.put(new JSONObject(n.toString()).put("RO", String.valueOf(i + 1)));
        }
        return new JSONObject().put("success", true).put("title", column == null ? xp.getString("newsTitle") : column)
                .put("messages", rows);
    }

    Object route(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "AppApi/Login": {
                JSONObject u = user("sno", p.get("account"));
                String sno = u == null ? p.get("account") : u.getString("sno");
                int failed = failures.containsKey(sno) ? failures.get(sno) : 0;
                if (failed >= 3 && (captcha == null || !captcha.equalsIgnoreCase(p.get("captcha"))))
                    return no("验证码错误", failed);
                if (u == null || !u.getString("password").equals(p.get("password"))) {
                    failures.put(sno, failed + 1);
                    return no("账号或密码错误", failed + 1);
                }
                failures.remove(sno);
                captcha = null;
                return ok(u.getString("token"));
            }
            case "AppApi/CasLogin": {        // the school's sign-in page (login_casurl): a form, then the app's result link
                if (!p.containsKey("account"))
                    return "<form method=\"post\"><input name=\"account\"><input name=\"password\" type=\"password\"></form>";
                JSONObject u = user("sno", p.get("account"));
                if (u == null || !u.getString("password").equals(p.get("password"))) return new java.net.URI("/brameza2m/PError");
                return new java.net.URI("/brameza2m?json=" + java.net.URLEncoder.encode(CampusServer.userMe(u).toString(), "UTF-8"));
            }
            case "AppApi/ValidateCode": {
                captcha = String.format("%04d", random.nextInt(10000));
                BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, 80, 30);
                g.setColor(Color.BLACK);
                g.drawString(captcha, 20, 20);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return out.toByteArray();
            }
            case "AppApi/AppGroups": {
                JSONArray groups = groups(ids(p.get("ids")));
                return ok(groups).put("rows", groups);
            }
            case "AppApi/SearchApps": {
                String kw = p.containsKey("keyword") ? p.get("keyword") : "";
                JSONArray all = groups(null), found = new JSONArray();
                for (int i = 0; i < all.length(); i++) {
                    JSONArray apps = all.getJSONObject(i).getJSONArray("apps");
                    for (int j = 0; j < apps.length(); j++)
                        if (apps.getJSONObject(j).getString("name").contains(kw)) found.put(apps.getJSONObject(j));
                }
                return ok(null).put("content", new JSONArray().put(new JSONObject().put("name", kw).put("apps", found)));
            }
            case "AppApi/Backgrounds": {
                JSONArray all = xp.getJSONObject("backgrounds").optJSONArray(String.valueOf(p.get("type")));
                JSONArray out = new JSONArray();
                for (int i = 0; all != null && i < Math.min(all.length(), CampusServer.intParam(p, "count", 1)); i++)
                    out.put(all.get(i));
                return ok(out);
            }
            case "AppApi/HomeMenus":
                return ok(apps(ids(xp.getString("homeMenus"))));
            case "AppApi/News":
                return news(null, p);
            case "AppApi/MessageCategories":
                return ok(xp.getJSONArray("categories"));
            case "AppApi/Messages": {
                JSONArray columns = xp.getJSONArray("categories");
                for (int i = 0; i < columns.length(); i++)
                    if (columns.getJSONObject(i).getString("id").equals(p.get("pid")))
                        return news(columns.getJSONObject(i).getString("name"), p);
                return new JSONObject().put("success", false).put("title", "").put("messages", new JSONArray());
            }
            case "AppApi/Cards": case "AppApi/CardAccount": case "AppApi/CardApps": case "AppApi/Balance":
                return card(path, p);
            default:
                return userRoute(path, p);
        }
    }

    /** The calls that need a signed-in user (token). */
    private Object userRoute(String path, Map<String, String> p) throws Exception {
        JSONObject u = user("token", p.get("token"));
        if (u == null) return path.startsWith("AppApi/") ? no("登录已失效", "登录已失效") : null;
        switch (path) {
            case "AppApi/CheckToken":
                return ok(u.getString("sno"));
            case "AppApi/MyApps":
                return ok(apps(myApps(u)));
            case "AppApi/UpdateMyApps": {
                String ids = p.get("ids");
                if (ids == null || ids.isEmpty()) return no("ids required", "ids required");
                myApps.put(u.getString("sno"), "-1".equals(ids) ? Arrays.<String>asList() : ids(ids));
                return ok(ids);
            }
            case "AppApi/UserInfo":
                return ok(new JSONObject().put("name", u.getString("name")).put("sno", u.getString("sno")));
            case "AppApi/PersonalMenus":
                return ok(xp.getJSONArray("functions")).put("extraData", xp.getJSONArray("extraFunctions"));
            case "AppApi/PersonalUrls":
                return ok(xp.getJSONObject("urls"));
            case "AppApi/Avatar":
                return ok("img/avatar_" + (p.containsKey("sno") ? p.get("sno") : u.getString("sno")) + ".png");
            default:
                return null;
        }
    }

    /** The campus-card calls, by the user_id register.do gave. */
    private Object card(String path, Map<String, String> p) throws Exception {
        JSONObject u = userById(p.get("userId"));
        if (u == null) return no("用户不存在", "用户不存在");
        JSONArray cards = xp.getJSONObject("cards").optJSONArray(u.getString("sno"));
        if (cards == null) cards = new JSONArray();
        switch (path) {
            case "AppApi/Cards":
                return ok(new JSONObject().put("content", new JSONObject().put("cards", cards)).toString());
            case "AppApi/CardAccount":
                return ok(new JSONObject().put("id", u.getString("account")).put("name", u.getString("name"))
                        .put("url", xp.getString("chargeUrl")));
            case "AppApi/CardApps":
                return ok(groups(ids(xp.getString("cardApps"))));
            default: {
                for (int i = 0; i < cards.length(); i++)
                    if (cards.getJSONObject(i).getString("cardId").equals(p.get("cardId"))) {
                        JSONObject balance = new JSONObject().put("balance", cards.getJSONObject(i).getString("eBalance"));
                        return ok(new JSONObject().put("content", new JSONObject()
                                .put("balances", new JSONArray().put(balance))).toString());
                    }
                return no("卡号不存在", "卡号不存在");
            }
        }
    }
}
