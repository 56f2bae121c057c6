/*
 * Sends the SDK authentication request with code 9906, carrying client id, client secret and nonce
 * in the body. Unlike the other requests here, the head holds only the code, and sdkAuth makes no
 * network check before executing into an SdkResponse. It returns the head's result code, with a 30
 * * 1000 timeout and no retries.
 */
package com.garbebex.sharkey.http.business.sdk.request;

import com.garbebex.sharkey.http.base.BaseHttpRequest;
import com.garbebex.sharkey.http.base.BaseRequestBody;
import com.garbebex.sharkey.http.base.MsgHead;
import com.garbebex.sharkey.http.business.sdk.response.SdkResponse;
import com.garbebex.sharkey.http.exception.SdkException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SdkAuthRequest extends BaseHttpRequest {

    private static final Logger LOG = LoggerFactory.getLogger(SdkAuthRequest.class
            .getSimpleName());
    private static final String CODE = "9906";
    private String clientId;
    private String clientSecret;
    private String nonce;

    public SdkAuthRequest(String clientId, String clientSecret, String nonce) {
        super();
        this.timeout = 30 * 1000;
        this.retryCount = 0;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.nonce = nonce;
    }

    @Override
    protected BaseRequestBody createRequest() {
        // Credentials and nonce travel only in the body; the head built below carries no token or
        // user id.
        return new SdkAuthBody(clientId, clientSecret, nonce);
    }

    @Override
    protected MsgHead buildHead() {
        MsgHead head = new MsgHead();
        head.setCode(CODE);
        return head;
    }

    /**
     * There is no NetworkChecker step here, so execute is reached directly after the request is
     * built.
     */
    public static String sdkAuth(String clientId, String clientSecret, String nonce) throws Throwable {

        LOG.info("HttpBusi----Sdk Auth");
        SdkAuthRequest req = new SdkAuthRequest(clientId, clientSecret, nonce);
        SdkResponse rsp = new SdkResponse();
        req.execute(rsp);
        MsgHead retHead = rsp.getHead();
        // Throws SdkException when the head is null or its result code is blank; otherwise it
        // returns the code without interpreting it.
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
