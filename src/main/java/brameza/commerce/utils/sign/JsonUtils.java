package brameza.commerce.utils.sign;

import org.json.JSONArray;

public class JsonUtils {
    public static String encode(JSONArray requests) {
        return requests.toString();
    }
}
