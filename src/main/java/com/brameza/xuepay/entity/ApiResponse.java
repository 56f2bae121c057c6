package com.brameza.xuepay.entity;

import com.google.gson.JsonElement;

/**
 * The v2 API's reply: a success flag and message, the payload in data, and the extra payloads some
 * calls add (content for a search, rows for the whole catalogue, extraData for the extra menu).
 */
public class ApiResponse {
    private boolean success;
    private String message;
    private JsonElement data;
    private JsonElement content;
    private JsonElement rows;
    private JsonElement extraData;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getData() {
        return data;
    }

    public JsonElement getContent() {
        return content;
    }

    public JsonElement getRows() {
        return rows;
    }

    public JsonElement getExtraData() {
        return extraData;
    }
}
