package brameza.commerce.model;

import org.json.JSONObject;

/**
 * A news program of the message tab.
 */
public class NewsItemModel {
    public String id;
    public String name;
    public String ename;
    public String url;

    public NewsItemModel(JSONObject json) {
        id = json.optString("ID");
        name = json.optString("NAME");
        ename = json.optString("ENAME");
        url = json.optString("URL");
    }
}
