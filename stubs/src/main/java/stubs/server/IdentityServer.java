/*
 * Stand-in for the identity check's outside services, served on the campus server's port (paths
 * routed here by CampusServer): Baidu OAuth (oauth/2.0/token), Baidu ID card OCR
 * (rest/2.0/ocr/v1/idcard), Baidu face match (rest/2.0/face/v2/match), the SenseTime cloud
 * (ocr/idcard/stateless, resource/image/file, identity/liveness_image_verification, and
 * liveness/motion where the liveness stand-in leaves its picture), and the campus server's
 * identity uploads (common/UpAuthenticationFlag, user_identity/registerUserIdentity.do). None can
 * be had. OCR answers with the identity card of campus-data.json "idcards" whose picture
 * (cardPicture) it is handed; face checks compare the two pictures' bytes (score 1 when equal,
 * else 0). Tokens, images and liveness ids it issued are kept in memory.
 */
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class IdentityServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** The key the app encrypts UpAuthenticationFlag's jsondata with (IDFace*Activity). */
    private static final String FLAG_KEY = "YOUR_KEY";

    private final JSONObject data;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, byte[]> liveness = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, JSONObject> identities = new ConcurrentHashMap<String, JSONObject>();
    private final Set<String> flagged = ConcurrentHashMap.newKeySet();
    private final AtomicInteger seq = new AtomicInteger();

    IdentityServer(JSONObject data) {
        this.data = data;
    }

    static boolean serves(String path) {
        return path.startsWith("oauth/2.0/") || path.startsWith("rest/2.0/") || path.startsWith("ocr/")
                || path.startsWith("resource/") || path.startsWith("identity/") || path.startsWith("liveness/")
                || path.equals("common/UpAuthenticationFlag") || path.equals("xzxin_server/user_identity/registerUserIdentity.do");
    }

    /** The picture of one side ("front" / "back") of the card with this number: a solid PNG. */
    public static byte[] cardPicture(String number, String side) {
        try {
            BufferedImage img = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(new Color((number + side).hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, 64, 40);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the UpAuthenticationFlag of this student number was set. */
    public boolean isFlagged(String sno) {
        return flagged.contains(sno);
    }

    /** The identity registered for this student number (registerUserIdentity.do), or null. */
    public JSONObject identity(String sno) {
        return identities.get(sno);
    }

    Object route(String path, Map<String, String> p, String multipart) throws Exception {
        Map<String, String> fields = new HashMap<String, String>(p);
        if (multipart != null) fields.putAll(textFields(multipart));
        switch (path) {
            case "oauth/2.0/token": {
                if (!"client_credentials".equals(p.get("grant_type")) || empty(p.get("client_id")))
                    return new JSONObject().put("error", "invalid_client").put("error_description", "unknown client id");
                String token = "24." + Integer.toHexString(seq.incrementAndGet()) + "." + p.get("client_id").hashCode();
                tokens.add(token);
                return new JSONObject().put("access_token", token).put("expires_in", 2592000);
            }
            case "rest/2.0/ocr/v1/idcard": {
                if (!tokens.contains(p.get("access_token"))) return badToken();
                JSONObject card = cardOf(Base64.getDecoder().decode(p.get("image")), p.get("id_card_side"));
                JSONObject words = new JSONObject();
                if (card != null && "front".equals(p.get("id_card_side"))) {
                    words.put("姓名", word(card.getString("name"))).put("公民身份号码", word(card.getString("number")))
                            .put("性别", word(card.getString("gender"))).put("民族", word(card.getString("nation")))
                            .put("出生", word(card.getString("birth"))).put("住址", word(card.getString("address")));
                } else if (card != null) {
                    words.put("签发机关", word(card.getString("authority"))).put("签发日期", word(card.getString("signDate")))
                            .put("失效日期", word(card.getString("expiryDate")));
                }
                return new JSONObject().put("log_id", seq.incrementAndGet()).put("words_result_num", words.length())
                        .put("words_result", words);
            }
            case "rest/2.0/face/v2/match": {
                if (!tokens.contains(p.get("access_token"))) return badToken();
                // the app URL-encodes each Base64 picture before the form encodes the whole field
                String[] pics = URLDecoder.decode(p.get("images"), "UTF-8").split(",");
                if (pics.length != 2) return new JSONObject().put("error_code", 216101).put("error_msg", "param[images] format error");
                double score = Arrays.equals(Base64.getDecoder().decode(pics[0]), Base64.getDecoder().decode(pics[1])) ? 1 : 0;
                return new JSONObject().put("log_id", seq.incrementAndGet()).put("result_num", 1)
                        .put("result", new JSONArray().put(new JSONObject().put("index_i", "0").put("index_j", "1").put("score", score)));
            }
            case "ocr/idcard/stateless": {
                byte[] pic = multipart != null ? filePart(multipart, "image_file") : Base64.getDecoder().decode(p.get("image"));
                JSONObject card = cardOf(pic, "front");
                String side = "front";
                if (card == null) {
                    card = cardOf(pic, "back");
                    side = "back";
                }
                if (card == null) return new JSONObject().put("code", 4001).put("message", "detection failed");
                JSONObject info = new JSONObject();
                if (side.equals("front")) {
                    for (String k : new String[]{"name", "gender", "nation", "birth", "address", "number"}) info.put(k, card.getString(k));
                } else {
                    info.put("authority", card.getString("authority"))
                            .put("timelimit", card.getString("signDate") + "-" + card.getString("expiryDate"));
                }
                return new JSONObject().put("code", 1000).put("side", side).put("info", info);
            }
            case "resource/image/file": {
                byte[] pic = multipart == null ? null : filePart(multipart, "data");
                if (pic == null || pic.length == 0) return new JSONObject().put("code", 2004).put("message", "invalid content length");
                String id = "img-" + seq.incrementAndGet();
                images.put(id, pic);
                return new JSONObject().put("code", 1000).put("id", id);
            }
            case "liveness/motion": {
                String id = "live-" + seq.incrementAndGet();
                liveness.put(id, Base64.getDecoder().decode(p.get("image")));
                return new JSONObject().put("code", 1000).put("liveness_id", id);
            }
            case "identity/liveness_image_verification": {
                byte[] live = liveness.get(String.valueOf(p.get("liveness_id")));
                byte[] image = images.get(String.valueOf(p.get("image_id")));
                if (live == null || image == null) return new JSONObject().put("code", 4000).put("message", "detection failed");
                return new JSONObject().put("code", 1000).put("verification_score", Arrays.equals(live, image) ? 1.0 : 0.0);
            }
            case "common/UpAuthenticationFlag": {
                JSONObject json = new JSONObject(decrypt(URLDecoder.decode(p.get("jsondata"), "UTF-8")));
                JSONObject user = user(json.optString("sno"));
                if (user == null) return new JSONObject().put("IsSucceed", false).put("Msg", "unknown sno");
                flagged.add(user.getString("sno"));
                return new JSONObject().put("IsSucceed", true).put("Msg", "");
            }
            default: { // user_identity/registerUserIdentity.do: the signed student check, or the card's identity with its picture
                if (fields.containsKey("sign") && !CampusServer.sign(fields).equalsIgnoreCase(fields.get("sign")))
                    return new JSONObject().put("retcode", "-1").put("msg", "sign error");
                String sno = fields.containsKey("user_id") ? fields.get("user_id") : fields.get("user_sno");
                JSONObject user = user(sno);
                if (user == null || !user.getString("schoolId").equals(fields.get("user_school_id")))
                    return new JSONObject().put("retcode", "-1").put("msg", "unknown student");
                if (fields.containsKey("number")) {
                    identities.put(sno, new JSONObject().put("name", fields.get("name")).put("number", fields.get("number")));
                }
                return new JSONObject().put("retcode", "0").put("data", new JSONObject().put("user_sno", sno)
                        .put("user_name", user.getString("name")).put("verified", flagged.contains(sno)));
            }
        }
    }

    private JSONObject user(String sno) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; sno != null && i < users.length(); i++)
            if (sno.equals(users.getJSONObject(i).optString("sno"))) return users.getJSONObject(i);
        return null;
    }

    private JSONObject cardOf(byte[] picture, String side) throws Exception {
        JSONArray cards = data.getJSONArray("idcards");
        for (int i = 0; picture != null && i < cards.length(); i++)
            if (Arrays.equals(picture, cardPicture(cards.getJSONObject(i).getString("number"), side))) return cards.getJSONObject(i);
        return null;
    }

    private static JSONObject word(String words) throws Exception {
        return new JSONObject().put("words", words);
    }

    private static JSONObject badToken() throws Exception {
        return new JSONObject().put("error_code", 110).put("error_msg", "Access token invalid or no longer valid");
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    /** CryptoUtils.encrypt: AES/ECB/PKCS5Padding, key = MD5 of the key text, Base64 text. */
    private static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(FLAG_KEY.getBytes(UTF8)), "AES"));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), UTF8);
    }

    private static final Pattern TEXT_FIELD = Pattern.compile("name=\"([^\"]+)\"\r\n\r\n([^\r]*)\r\n");

    /** The multipart body's text fields (the body read as ISO-8859-1, values UTF-8). */
    private static Map<String, String> textFields(String body) {
        Map<String, String> out = new HashMap<String, String>();
        Matcher m = TEXT_FIELD.matcher(body);
        while (m.find()) out.put(m.group(1), new String(m.group(2).getBytes(Charset.forName("ISO-8859-1")), UTF8));
        return out;
    }

    /** The bytes of the multipart body's file field named key, or null. */
    private static byte[] filePart(String body, String key) {
        int at = body.indexOf("name=\"" + key + "\"; filename=");
        if (at < 0) return null;
        int start = body.indexOf("\r\n\r\n", at) + 4;
        int end = body.indexOf("\r\n--", start);
        return body.substring(start, end).getBytes(Charset.forName("ISO-8859-1"));
    }
}
