package com.brameza.xuepay.entity;

/** One app or menu entry (also the card account the charge button acts on). */
public class CardAccount {
    private String id;
    private String name;
    private String iconPath;
    private String appIconUrl;
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    /** The entry's page on the API host (an app's page, the account's recharge page). */
    public String getUrl() {
        return url;
    }
}
