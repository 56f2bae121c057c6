/*
 * Stand-in for the ICBC pay SDK's ICBCAPI (a local library no registry serves). Billing, so it
 * never reports a payment by itself: there is no bank app or ICBC server here, a sent request goes
 * nowhere, and a result intent is answered "not paid" through the handler's error path. A test
 * may set `response` to the answer a result intent gets instead.
 */
package com.icbc.paysdk;

import android.content.Context;
import android.content.Intent;

import com.icbc.paysdk.c.b;
import com.icbc.paysdk.c.c;
import com.icbc.paysdk.c.d;

public class ICBCAPI {
    /** Tests only: the response a result intent is answered with; null answers "not paid". */
    public static c response;

    /** Sends a pay request to ICBC; nothing here can take it, so no payment is made. */
    public void a(Context context, b request) {
    }

    /** Answers a result intent through the handler: `response`, else the "not paid" error. */
    public void a(Intent intent, l handler) {
        if (response != null) {
            handler.a(response);
        } else {
            handler.a(new d("not paid"));
        }
    }
}
