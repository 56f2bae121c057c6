package com.garbebex.sharkey.http.business.sdk.request;

import com.garbebex.sharkey.http.base.BaseRequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckDeviceValidityBody extends BaseRequestBody {
    private final String deviceSn;
    private final String deviceType;
    private final String deviceName;

    public CheckDeviceValidityBody(String deviceSn, String deviceType, String deviceName) {
        this.deviceSn = deviceSn;
        this.deviceType = deviceType;
        this.deviceName = deviceName;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("deviceSn", deviceSn).put("deviceType", deviceType).put("deviceName", deviceName);
    }
}
