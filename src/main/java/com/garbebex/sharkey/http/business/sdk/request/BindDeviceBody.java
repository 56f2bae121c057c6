package com.garbebex.sharkey.http.business.sdk.request;

import com.garbebex.sharkey.http.base.BaseRequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BindDeviceBody extends BaseRequestBody {
    private final String bindCode;
    private final String deviceSn;
    private final String deviceType;
    private final String deviceName;

    public BindDeviceBody(String bindCode, String deviceSn, String deviceType, String deviceName) {
        this.bindCode = bindCode;
        this.deviceSn = deviceSn;
        this.deviceType = deviceType;
        this.deviceName = deviceName;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("bindCode", bindCode).put("deviceSn", deviceSn).put("deviceType", deviceType).put("deviceName", deviceName);
    }
}
