/*
 * Uploads device details with code 9911: serial, type, name, firmware version and MAC in the body,
 * and the access token and user id in the head. The static deviceInfoUpload checks the network,
 * builds the request, executes it into an SdkResponse and returns the head's result code. The
 * timeout is 30 * 1000 and there are no retries, so one failed attempt ends the call.
 */
package com.garbebex.sharkey.http.business.sdk.request;

import com.garbebex.sharkey.common.AppEnv;
import com.garbebex.sharkey.http.base.BaseHttpRequest;
import com.garbebex.sharkey.http.base.BaseRequestBody;
import com.garbebex.sharkey.http.base.MsgHead;
import com.garbebex.sharkey.http.business.sdk.response.SdkResponse;
import com.garbebex.sharkey.http.exception.SdkException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceInfoUploadRequest extends BaseHttpRequest {

    private static final Logger LOG = LoggerFactory.getLogger(DeviceInfoUploadRequest.class
            .getSimpleName());
    private static final String CODE = "9911";
    private String accessToken;
    private String userId;
    private String deviceSn;
    private String deviceType;
    private String deviceName;
    private String firmwareVersion;
    private String deviceMac;

    /**
     * Seven string arguments in a fixed order; the static method passes them through in the same
     * order, so reordering either one silently swaps fields.
     */
    public DeviceInfoUploadRequest(String accessToken, String userId, String deviceSn, String deviceType, String deviceName, String firmwareVersion, String deviceMac) {
        super();
        this.timeout = 30 * 1000;
        this.retryCount = 0;
        this.accessToken = accessToken;
        this.userId = userId;
        this.deviceSn = deviceSn;
        this.deviceType = deviceType;
        this.deviceName = deviceName;
        this.firmwareVersion = firmwareVersion;
        this.deviceMac = deviceMac;
    }

    @Override
    protected BaseRequestBody createRequest() {

        // Firmware version and MAC appear only in this request's body, next to the serial, type
        // and name shared with the other device requests.
        return new DeviceInfoUploadBody(deviceSn, deviceType, deviceName, firmwareVersion, deviceMac);
    }

    @Override
    protected MsgHead buildHead() {
        MsgHead head = new MsgHead();
        head.setCode(CODE);
        head.setAccessToken(accessToken);
        head.setUserId(userId);
        return head;
    }

    /**
     * The network check runs before anything is built; execute then fills rsp, whose head decides
     * the result.
     */
    public static String deviceInfoUpload(String accessToken,
                                          String userId, String deviceSn, String deviceType, String deviceName, String firmwareVersion, String deviceMac) throws Throwable {

        LOG.info("HttpBusi----Sdk DeviceInfoUpload");
        com.garbebex.sharkey.http.util.NetworkChecker.check(AppEnv.getContext());

        DeviceInfoUploadRequest req = new DeviceInfoUploadRequest(accessToken, userId, deviceSn, deviceType, deviceName, firmwareVersion, deviceMac);
        SdkResponse rsp = new SdkResponse();
        req.execute(rsp);
        MsgHead retHead = rsp.getHead();
        // Only a present head with a non-blank result code yields a value; a null head or a blank
        // code throws SdkException instead.
        if ((retHead != null) && StringUtils.isNotBlank(retHead.getResultCode())) {
            return rsp.getHead().getResultCode();
        } else {
            throw new SdkException("sdk auth head null or no resultCode!", null);
        }
    }

    @Override
    public String getCode() {
        return CODE;
    }
}
