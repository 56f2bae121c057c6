/*
 * Stand-in for the ICBC pay SDK's pay response (PayResp in the SDK, shrunk name
 * com.icbc.paysdk.c.c): tran code a(), tran message b(), order number c().
 */
package com.icbc.paysdk.c;

public class c {
    private final String tranCode;
    private final String tranMsg;
    private final String orderNo;

    public c(String tranCode, String tranMsg, String orderNo) {
        this.tranCode = tranCode;
        this.tranMsg = tranMsg;
        this.orderNo = orderNo;
    }

    public String a() {
        return tranCode;
    }

    public String b() {
        return tranMsg;
    }

    public String c() {
        return orderNo;
    }
}
