package com.brameza.xuepay.entity;

import com.google.gson.JsonElement;

/** An app group: its name and its apps, kept as the server's JSON. */
public class AppItem {
    private String name;
    private JsonElement apps;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JsonElement getApps() {
        return apps;
    }

    public void setApps(JsonElement apps) {
        this.apps = apps;
    }
}
