/*
 * Stand-in for the ICBC pay SDK's WeChat channel (shrunk name com.icbc.paysdk.t). Billing: a pay
 * request makes no payment (no WeChat app here). a(Context, appId) sets it up; b() is the WeChat
 * OpenSDK API (com.tencent.mm.opensdk, served) for that app id, which reads WeChat's result intents.
 */
package com.icbc.paysdk;

import android.app.Activity;
import android.content.Context;

import com.icbc.paysdk.c.f;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class t {
    private static t instance;
    private final IWXAPI wxApi;

    private t(IWXAPI wxApi) {
        this.wxApi = wxApi;
    }

    /** Sets up the channel for the WeChat app id. */
    public static void a(Context context, String wxAppId) {
        instance = new t(WXAPIFactory.createWXAPI(context.getApplicationContext(), wxAppId));
    }

    /** The channel, or null before a(Context, String). */
    public static t a() {
        return instance;
    }

    /** Sends a pay request through WeChat; nothing here can take it. */
    public void a(Activity activity, f request) {
    }

    public IWXAPI b() {
        return wxApi;
    }
}
