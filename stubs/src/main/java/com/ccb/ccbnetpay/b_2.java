/*
 * Stand-in for the CCB (China Construction Bank) net pay SDK's entry (shrunk name
 * com.ccb.ccbnetpay.b_2; a local library no registry serves). Billing: there is no CCB app or
 * server here, so a pay request makes no payment and is answered "not paid" through the
 * listener's failure callback.
 */
package com.ccb.ccbnetpay;

import android.app.Activity;

import com.ccb.ccbnetpay.b.a_2;

public class b_2 {
    private static final b_2 instance = new b_2();

    public static b_2 g() {
        return instance;
    }

    /** Takes the pay request (the JSON the page sent) and answers the listener "not paid". */
    public void a(Activity activity, String request, a_2 listener) {
        listener.a("not paid");
    }
}
