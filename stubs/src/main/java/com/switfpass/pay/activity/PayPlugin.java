/*
 * Stand-in for the SwiftPass SDK's pay entry (com.switfpass.pay.activity.PayPlugin). Billing:
 * there is no WeChat app or SwiftPass server here, so a pay request opens nothing and no payment
 * is made.
 */
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    /** Sends the order to WeChat Pay; nothing here can take it. */
    public static void unifiedAppPay(Activity activity, RequestMsg request) {
    }
}
