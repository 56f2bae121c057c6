package com.garbebex.sharkey.http.business.sdk.request;

import com.garbebex.sharkey.http.base.BaseRequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUploadBody extends BaseRequestBody {
    private final String deviceSn;
    private final String deviceType;
    private final String deviceName;
    private final String firmwareVersion;
    private final String deviceMac;

    public DeviceInfoUploadBody(String deviceSn, String deviceType, String deviceName, String firmwareVersion, String deviceMac) {
        this.deviceSn = deviceSn;
        this.deviceType = deviceType;
        this.deviceName = deviceName;
        this.firmwareVersion = firmwareVersion;
        this.deviceMac = deviceMac;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("deviceSn", deviceSn).put("deviceType", deviceType).put("deviceName", deviceName).put("firmwareVersion", firmwareVersion).put("deviceMac", deviceMac);
    }
}
