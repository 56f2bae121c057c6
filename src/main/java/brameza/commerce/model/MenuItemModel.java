package brameza.commerce.model;

import org.json.JSONObject;

/**
 * An entry of the main tab menu. Known ids: "mainpage0101" home, "0201" service, "0301" message.
 */
public class MenuItemModel {
    private final String menuId;
    private final String name;
    private final String eName;
    private final String activeUrl;
    private final String inActiveUrl;
    private final String url;
    private final String isEnable;

    public MenuItemModel(JSONObject json) {
        menuId = json.optString("menuId");
        name = json.optString("name");
        eName = json.optString("eName");
        activeUrl = json.optString("activeUrl");
        inActiveUrl = json.optString("inActiveUrl");
        url = json.optString("url");
        isEnable = json.optString("isEnable");
    }

    public boolean isEnabled() {
        return "1".equals(isEnable);
    }

    public String getMenuId() {
        return menuId;
    }

    public String getName() {
        return name;
    }

    public String getEName() {
        return eName;
    }

    public String getActiveUrl() {
        return activeUrl;
    }

    public String getInActiveUrl() {
        return inActiveUrl;
    }

    public String getUrl() {
        return url;
    }
}
