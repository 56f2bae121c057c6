package com.garbebex.sharkey.http.base;

import org.json.JSONException;
import org.json.JSONObject;

/** The head of an SDK server message: business code, caller and, in replies, the result code. */
public class MsgHead {
    private String code;
    private String accessToken;
    private String userId;
    private String resultCode;

    public void setCode(String code) {
        this.code = code;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getResultCode() {
        return resultCode;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("code", code).put("accessToken", accessToken).put("userId", userId);
    }

    static MsgHead fromJson(JSONObject json) {
        MsgHead head = new MsgHead();
        head.code = json.optString("code", null);
        head.resultCode = json.optString("resultCode", null);
        return head;
    }
}
