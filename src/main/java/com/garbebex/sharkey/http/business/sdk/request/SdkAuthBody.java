package com.garbebex.sharkey.http.business.sdk.request;

import com.garbebex.sharkey.http.base.BaseRequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkAuthBody extends BaseRequestBody {
    private final String clientId;
    private final String clientSecret;
    private final String nonce;

    public SdkAuthBody(String clientId, String clientSecret, String nonce) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.nonce = nonce;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("clientId", clientId).put("clientSecret", clientSecret).put("nonce", nonce);
    }
}
