/*
 * Stand-in for the SwiftPass SDK's pay request (com.switfpass.pay.bean.RequestMsg): the token the
 * server issued for the order, the trade type and the WeChat app id.
 */
package com.switfpass.pay.bean;

public class RequestMsg {
    private String tokenId;
    private String tradeType;
    private String appId;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
