/*
 * Stand-in for the ICBC pay SDK's cashier (shrunk name com.icbc.paysdk.d.d): it takes the pay
 * requests and the shop details and would show ICBC's cashier. Billing: no cashier or bank here,
 * so it shows nothing and no payment is made.
 */
package com.icbc.paysdk.d;

import android.content.Context;

import com.icbc.paysdk.c.b;
import com.icbc.paysdk.c.e;
import com.icbc.paysdk.c.f;

public class d {
    private static final d instance = new d();
    private b request;
    private f thirdPartyRequest;

    public static d a() {
        return instance;
    }

    public void a(b request) {
        this.request = request;
    }

    public void a(f request) {
        this.thirdPartyRequest = request;
    }

    /** Shows the cashier for the shop; nothing here can. */
    public void a(Context context, e shop) {
    }
}
