/*
 * Stand-in for the ICBC pay SDK's Alipay channel (shrunk name com.icbc.paysdk.a_2). Billing: no
 * Alipay app here, so a pay request makes no payment and comes straight back to the app's Alipay
 * result entry (its registered activity that implements `h`), whose result intent is answered
 * "6001" (not paid). Only a test sets the private `status` (through reflection) to answer otherwise.
 */
package com.icbc.paysdk;

import android.app.Activity;
import android.content.Intent;

import com.icbc.paysdk.c.f;

public class a_2 {
    private static final a_2 instance = new a_2();

    /** The status a result intent is answered with. */
    private static String status = "6001";

    public static a_2 a() {
        return instance;
    }

    /** Sends a pay request through Alipay; nothing here can take it, so the app's entry gets the answer. */
    public void a(Activity activity, f request) {
        ICBCAPI.answer(activity, h.class);
    }

    /** Answers a result intent through the callback. */
    public void a(Intent intent, h callback) {
        callback.a(status);
    }
}
