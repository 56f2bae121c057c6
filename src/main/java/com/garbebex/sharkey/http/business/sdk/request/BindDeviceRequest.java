/*
 * Sends the bind-device business request with code 9907. The static bindDevice checks the network,
 * builds the request, executes it into an SdkResponse and returns the head's result code. The
 * access token and user id go in the head and the bind code and device fields go in the body. The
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

public class BindDeviceRequest extends BaseHttpRequest {

    private static final Logger LOG = LoggerFactory.getLogger(BindDeviceRequest.class
            .getSimpleName());
    private static final String CODE = "9907";
    private String accessToken;
    private String userId;
    private String deviceSn;
    private String bindCode;
    private String deviceType;
    private String deviceName;

    /**
     * Unlike bindDevice, this constructor takes bindCode first, so callers passing arguments by
     * position must keep this order.
     */
    public BindDeviceRequest(String bindCode, String accessToken,
                             String userId, String deviceSn, String deviceType, String deviceName) {
        super();
        this.timeout = 30 * 1000;
        this.retryCount = 0;
        this.accessToken = accessToken;
        this.userId = userId;
        this.deviceSn = deviceSn;
        this.bindCode = bindCode;
        this.deviceType = deviceType;
        this.deviceName = deviceName;
    }

    @Override
    protected BaseRequestBody createRequest() {
        // The bind code travels in the body with the serial, type and name, while the caller's
        // identity goes only in the head.
        return new BindDeviceBody(bindCode, deviceSn, deviceType, deviceName);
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
     * The network check runs before the request is built, so a failing check stops the call before
     * execute.
     */
    public static String bindDevice(String accessToken, String userId,
                                    String bindCode, String deviceSn, String deviceType, String deviceName) throws Throwable {

        LOG.info("HttpBusi----Sdk BindDevice");
        com.garbebex.sharkey.http.util.NetworkChecker.check(AppEnv.getContext());
        BindDeviceRequest req = new BindDeviceRequest(bindCode, accessToken, userId, deviceSn, deviceType, deviceName);
        SdkResponse rsp = new SdkResponse();
        req.execute(rsp);
        MsgHead retHead = rsp.getHead();
        // A missing head or a blank, empty or null result code throws SdkException; otherwise the
        // code is returned uninterpreted, leaving the caller to judge success.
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
