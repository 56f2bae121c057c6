package brameza.commerce.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the parameters of a server call: adds "timestamp" and "sign", the lower-case hex MD5 of
 * every other parameter sorted by key and joined as k1=v1&k2=v2.
 */
public class ParamSigner {

    public static HashMap<String, String> sign(HashMap<String, String> params) {
        HashMap<String, String> signed = new HashMap<>(params);
        signed.put("timestamp", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
        signed.put("sign", digest(signed));
        return signed;
    }

    public static String digest(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getKey().equals("sign")) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
