/*
 * Stand-in for the ICBC pay SDK's Alipay channel (shrunk name com.icbc.paysdk.a_2). Billing: no
 * Alipay app here, so a pay request makes no payment, and a result intent is answered "6001" (not
 * paid). A test may set `status` to the answer instead.
 */
package com.icbc.paysdk;

import android.app.Activity;
import android.content.Intent;

import com.icbc.paysdk.c.f;

public class a_2 {
    private static final a_2 instance = new a_2();

    /** Tests only: the status a result intent is answered with. */
    public static String status = "6001";

    public static a_2 a() {
        return instance;
    }

    /** Sends a pay request through Alipay; nothing here can take it. */
    public void a(Activity activity, f request) {
    }

    /** Answers a result intent through the callback. */
    public void a(Intent intent, h callback) {
        callback.a(status);
    }
}
