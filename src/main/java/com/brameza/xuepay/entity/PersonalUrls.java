package com.brameza.xuepay.entity;

/** The "me" tab's web pages and its background image path. */
public class PersonalUrls {
    private String userInfoUrl;
    private String settingsUrl;
    private String backgroundPath;

    public String getUserInfoUrl() {
        return userInfoUrl;
    }

    public String getSettingsUrl() {
        return settingsUrl;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }
}
