package brameza.commerce.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A school's look: title bar and button colours, logos and menu images, parsed from the
 * viewConfig JSON text of the school profile. Missing values read as "".
 */
public class ViewConfig {
    private JSONObject json;

    public ViewConfig(String viewConfigJson) {
        json = new JSONObject();
        if (viewConfigJson != null && viewConfigJson.length() > 0) {
            try {
                json = new JSONObject(viewConfigJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getTitle_backgroundcolor() {
        return json.optString("title_backgroundcolor");
    }

    public String getButton_color() {
        return json.optString("button_color");
    }

    public String getTitlelogo() {
        return json.optString("titlelogo");
    }

    /** Image URLs separated by ";". */
    public String getSupermenu_img() {
        return json.optString("supermenu_img");
    }

    public String getAllappIcon() {
        return json.optString("allappIcon");
    }
}
