/*
 * Stand-in for the ICBC pay SDK's third-party pay request (shrunk name com.icbc.paysdk.c.f): the
 * pay request's fields plus the pay type ("23" WeChat, "24" Alipay).
 */
package com.icbc.paysdk.c;

public class f extends b {
    String payType;

    public void f(String payType) {
        this.payType = payType;
    }
}
