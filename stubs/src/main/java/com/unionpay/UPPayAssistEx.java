/*
 * Stand-in for the UnionPay payment control (com.unionpay.UPPayAssistEx; UnionPay's SDK is not
 * served by any registry). Billing: there is no UnionPay app or server here, so starting a payment
 * opens nothing and no payment is made.
 */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    /** Starts paying the order `tn` in `mode`; nothing here can take it. */
    public static void startPay(Context context, String spId, String sysProvider, String tn, String mode) {
    }
}
