package com.brameza.xuepay.entity;

/** An entry of the "me" tab's function list. */
public class FunctionItem {
    private String menuName;
    private String englishMenuName;
    private String flowId;
    private String appType;
    private String url;
    private String type;
    private String path;
    private String param;

    public String getMenuName() {
        return menuName;
    }

    public String getEnglishMenuName() {
        return englishMenuName;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getAppType() {
        return appType;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public String getParam() {
        return param;
    }
}
