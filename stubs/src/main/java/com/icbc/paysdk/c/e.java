/*
 * Stand-in for the ICBC pay SDK's cashier shop details (shrunk name com.icbc.paysdk.c.e): shop
 * name, total amount, shop code, WeChat id.
 */
package com.icbc.paysdk.c;

public class e {
    String shopName;
    String totalAmount;
    String shopCode;
    String wxPayId;

    public void a(String shopName) {
        this.shopName = shopName;
    }

    public void b(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void c(String shopCode) {
        this.shopCode = shopCode;
    }

    public void d(String wxPayId) {
        this.wxPayId = wxPayId;
    }
}
