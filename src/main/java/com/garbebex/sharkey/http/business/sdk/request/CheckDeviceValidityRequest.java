/*
 * Sends the device-validity check with code 9910 for a device serial, type and name. The static
 * checkDeviceValidity checks the network, builds the request, executes it into an SdkResponse and
 * returns the head's result code as given. The access token and user id go in the head. The
 * timeout is 30 * 1000 and there are no retries.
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

public class CheckDeviceValidityRequest extends BaseHttpRequest {

    private static final Logger LOG = LoggerFactory.getLogger(CheckDeviceValidityRequest.class
            .getSimpleName());
    private static final String CODE = "9910";
    private String accessToken;
    private String userId;
    private String deviceSn;
    private String deviceType;
    private String deviceName;

    /**
     * Arguments are stored as given; none is checked for null or blank here.
     */
    public CheckDeviceValidityRequest(String accessToken, String userId, String deviceSn, String deviceType, String deviceName) {
        super();
        this.timeout = 30 * 1000;
        this.retryCount = 0;
        this.accessToken = accessToken;
        this.userId = userId;
        this.deviceSn = deviceSn;
        this.deviceType = deviceType;
        this.deviceName = deviceName;
    }

    @Override
    protected BaseRequestBody createRequest() {

        // The body holds only device fields; the caller's identity is added separately by
        // buildHead.
        return new CheckDeviceValidityBody(deviceSn, deviceType, deviceName);
    }

    @Override
    protected MsgHead buildHead() {
        MsgHead head = new MsgHead();
        head.setCode(CODE);
        head.setUserId(userId);
        head.setAccessToken(accessToken);

        return head;
    }

    /**
     * The network check comes first, so a failing check ends the call before any request object
     * exists.
     */
    public static String checkDeviceValidity(String accessToken,
                                             String userId, String deviceSn, String deviceType, String deviceName) throws Throwable {

        LOG.info("HttpBusi----Sdk CheckDeviceValidity");
        com.garbebex.sharkey.http.util.NetworkChecker.check(AppEnv.getContext());

        CheckDeviceValidityRequest req = new CheckDeviceValidityRequest(accessToken, userId, deviceSn, deviceType, deviceName);
        SdkResponse rsp = new SdkResponse();
        req.execute(rsp);
        MsgHead retHead = rsp.getHead();
        // A null head or a blank result code raises SdkException; any non-blank code, success or
        // not, is returned to the caller unchanged.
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
