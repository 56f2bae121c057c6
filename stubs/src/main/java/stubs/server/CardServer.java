/*
 * Stand-in for the card wallet's card server (calbenor/net: PhoneApi, CardApi, CardPayApi), the
 * "calbenor/" paths of the campus server stand-in. It finds the phone by the SIM's IMSI, hands out
 * an access token and its RSA public key, opens the wallet session from the RSA-encrypted ticket
 * (the logged-in user's token) or identity and session key, and drives the SIM: it answers with
 * 3DES-encrypted APDUs (install, delete, personalise, load) and checks the card's answers and the
 * card files the app uploads. Data: the "calbenor" block of campus-data.json.
 */
package stubs.server;

import java.math.BigDecimal;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CardServer {
    private static final String CARD_AID = "53594E4A4F4E4553";
    private final JSONObject data;
    private final JSONObject cards;
    private final KeyPair rsa;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextCardId;
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();      // phone -> access token
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<String, JSONObject>(); // phone -> wallet session
    private final Map<String, String> opened = new ConcurrentHashMap<String, String>();      // seid -> card id
    private final Map<String, JSONObject> ops = new ConcurrentHashMap<String, JSONObject>();  // sessionId -> card operation
    private final Map<String, Long> loads = new ConcurrentHashMap<String, Long>();           // seid -> balance after the load

    CardServer(JSONObject data) throws Exception {
        this.data = data;
        cards = data.getJSONObject("calbenor");
        JSONArray issued = cards.getJSONArray("opened");
        for (int i = 0; i < issued.length(); i++)
            opened.put(issued.getJSONObject(i).getString("seid"), issued.getJSONObject(i).getString("cardId"));
        nextCardId = new AtomicLong(cards.getLong("nextCardId"));
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        rsa = gen.generateKeyPair();
    }

    Object route(String path, Map<String, String> p) throws Exception {
        String phone = p.get("userId");
        switch (path) {
            case "calbenor/appPic.png":
                return Base64.getDecoder().decode(CampusServer.solidPng(new java.awt.Color(0x1565C0)));
            case "calbenor/fetchPhoneNumber": {
                JSONObject sim = find(cards.getJSONArray("sims"), "imsi", p.get("imsi"));
                if (sim == null) return resp("1001", "未识别的SIM卡");
                return resp("0000", "成功").put("phoneNum", sim.getString("phone"));
            }
            case "calbenor/fetchAccessToken": {
                if (find(cards.getJSONArray("sims"), "phone", phone) == null) return resp("1002", "未知的手机号");
                tokens.put(phone, hex(16));
                return resp("0000", "成功").put("accessToken", tokens.get(phone))
                        .put("pubKey", Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()));
            }
        }
        if (phone == null || !String.valueOf(tokens.get(phone)).equals(p.get("accessToken")))
            return resp("1003", "访问令牌无效");
        JSONObject session = sessions.get(phone);
        switch (path) {
            case "calbenor/submitTicket": {
                JSONObject user;
                String key;
                try {
                    user = find(data.getJSONArray("users"), "token", rsaDecrypt(p.get("ticket")));
                    key = rsaDecrypt(p.get("sessionKey"));
                } catch (Exception e) {
                    return resp("1006", "票据无效");
                }
                if (user == null) return resp("1004", "请先登录学付宝");
                session = open(phone, user, key);
                return resp("0000", "成功").put("sno", user.getString("sno")).put("idtype", "001")
                        .put("name", user.getString("name")).put("idno", session.getString("idno"))
                        .put("obj", new JSONObject().put("custId", session.getString("custId")));
            }
            case "calbenor/registerStudent": {
                JSONObject user = find(data.getJSONArray("users"), "sno", p.get("sno"));
                JSONObject holder = find(cards.getJSONArray("holders"), "sno", p.get("sno"));
                if (user == null || holder == null || !user.getString("name").equals(p.get("name"))
                        || !holder.getString("idno").equalsIgnoreCase(p.get("certNo")))
                    return resp("2001", "身份信息不符");
                session = open(phone, user, rsaDecrypt(p.get("sessionKey")));
                return resp("0000", "成功").put("obj", new JSONObject().put("custId", session.getString("custId")));
            }
            case "calbenor/queryAppDetail":
                return resp("0000", "成功").put("obj", new JSONObject().put("aid", p.get("aid"))
                        .put("appName", "校园卡").put("appPic", "http://{host}/calbenor/appPic.png"));
        }
        if (session == null || !session.getString("custId").equals(p.get("custId")))
            return resp("1005", "钱包会话不存在");
        String seid = p.get("seid");
        switch (path) {
            case "calbenor/queryAppStatus":
                return resp("0000", "成功").put("obj", new JSONObject().put("status", opened.containsKey(seid) ? "1" : "0"));
            case "calbenor/authenticateUser": {
                if (!session.getString("sno").equals(p.get("certNo")) || !session.getString("name").equals(p.get("userName")))
                    return resp("2002", "身份认证失败");
                String type = p.get("serviceType"), apdu;
                JSONObject op = new JSONObject().put("type", type).put("seid", seid).put("seq", 1);
                if ("01".equals(type)) {
                    op.put("cardId", String.valueOf(nextCardId.getAndIncrement()));
                    apdu = "80E60C000D08" + CARD_AID + le(Long.parseLong(op.getString("cardId")));
                } else if ("02".equals(type)) {
                    apdu = "80E400000A4F08" + CARD_AID;
                } else {
                    return resp("2003", "不支持的业务类型");
                }
                String sessionId = hex(8);
                ops.put(sessionId, op);
                return resp("0000", "成功").put("obj", step(op, session, apdu).put("sessionId", sessionId)
                        .put("hostChallenge", hex(8)));
            }
            case "calbenor/notifyOperationResult": {
                JSONObject op = ops.get(String.valueOf(p.get("sessionId")));
                if (op == null) return resp("3002", "操作会话不存在");
                String sw = String.valueOf(p.get("lastApduSW"));
                if (!sw.equalsIgnoreCase("0x9000")) {
                    if ("01".equals(p.get("serviceType")) && sw.equalsIgnoreCase("0x6985"))
                        return resp("8020", "卡上已有应用，需先删除");
                    return resp("3001", "卡片操作失败 " + sw);
                }
                if ("02".equals(p.get("serviceType"))) opened.remove(op.getString("seid"));
                if ("07".equals(p.get("serviceType"))) opened.put(op.getString("seid"), op.getString("cardId"));
                return resp("0000", "成功").put("obj", step(op, session, null).put("endFlag", 1));
            }
            case "calbenor/personalizeApp": {
                JSONObject op = ops.get(String.valueOf(p.get("sessionId")));
                if (op == null || !op.optString("cardId").equals(p.get("cardId"))) return resp("3003", "卡号不符");
                JSONObject user = find(data.getJSONArray("users"), "sno", session.getString("sno"));
                StringBuilder file07 = new StringBuilder("01" + le(Long.parseLong(user.getString("account"))));
                while (file07.length() < 64) file07.append('0');
                return resp("0000", "成功").put("obj", step(op, session, "80E2000020" + file07));
            }
            case "calbenor/uploadPayment": {
                if (!opened.containsKey(seid)) return resp("4003", "未开通校园卡");
                Map<String, String> card = cardFiles(session, p.get("cardInfo"));
                long amount;
                try {
                    amount = new BigDecimal(p.get("tranAmt")).movePointRight(2).longValueExact();
                } catch (Exception e) {
                    amount = 0;
                }
                if (amount <= 0) return resp("4004", "充值金额有误");
                long after = balance(card.get("file1101")) + amount;
                if (after > cards.getLong("maxBalanceFen")) return resp("4001", "充值后余额超过钱包上限");
                loads.put(seid, after);
                return resp("0000", "成功").put("obj", step(new JSONObject().put("seq", 0), session,
                        "8052000008" + le(amount) + card.get("randnum")).put("tranAmt", p.get("tranAmt")));
            }
            case "calbenor/uploadPaymentWithApdu": {
                Map<String, String> card = cardFiles(session, p.get("cardInfo"));
                Long expected = loads.remove(String.valueOf(seid));
                if (expected == null || balance(card.get("file1101")) != expected)
                    return resp("4002", "圈存未完成");
                return resp("0000", "成功").put("obj", new JSONObject().put("balance", expected));
            }
            default:
                return null;
        }
    }

    private JSONObject open(String phone, JSONObject user, String sessionKey) throws JSONException {
        JSONObject holder = find(cards.getJSONArray("holders"), "sno", user.getString("sno"));
        JSONObject session = new JSONObject().put("key", sessionKey).put("sno", user.getString("sno"))
                .put("name", user.getString("name")).put("custId", "C" + user.getString("sno"))
                .put("idno", holder == null ? "" : holder.getString("idno"));
        sessions.put(phone, session);
        return session;
    }

    /** The next batch of an operation: its encrypted APDUs (none when apdu is null), apduSeq and cmac. */
    private JSONObject step(JSONObject op, JSONObject session, String apdu) throws Exception {
        int seq = op.getInt("seq");
        op.put("seq", seq + 1);
        JSONArray list = new JSONArray();
        if (apdu != null) list.put(Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, session, apdu.getBytes("UTF-8"))));
        return new JSONObject().put("apduList", list).put("apduSeq", seq).put("cmac", hex(4));
    }

    private Map<String, String> cardFiles(JSONObject session, String cardInfo) throws Exception {
        Map<String, String> files = new HashMap<String, String>();
        String text = new String(des(Cipher.DECRYPT_MODE, session, Base64.getMimeDecoder().decode(cardInfo)), "UTF-8");
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) files.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return files;
    }

    /** Balance in fen: the first 4 bytes of a wallet record, little-endian. */
    private static long balance(String record) {
        long v = 0;
        for (int i = 3; i >= 0; i--) v = v << 8 | Integer.parseInt(record.substring(2 * i, 2 * i + 2), 16);
        return v;
    }

    private static String le(long v) {
        return String.format("%02X%02X%02X%02X", v & 0xFF, v >> 8 & 0xFF, v >> 16 & 0xFF, v >> 24 & 0xFF);
    }

    private static byte[] des(int mode, JSONObject session, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(session.getString("key").getBytes("UTF-8"))));
        return cipher.doFinal(data);
    }

    private String rsaDecrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), "UTF-8");
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x & 0xFF));
        return sb.toString();
    }

    private static JSONObject find(JSONArray a, String key, String value) throws JSONException {
        for (int i = 0; value != null && i < a.length(); i++)
            if (value.equals(a.getJSONObject(i).optString(key))) return a.getJSONObject(i);
        return null;
    }

    private static JSONObject resp(String code, String info) throws JSONException {
        return new JSONObject().put("respCode", code).put("respInfo", info);
    }
}
