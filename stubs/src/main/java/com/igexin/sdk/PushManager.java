/*
 * Stand-in for the GeTui push SDK (com.getui, not served here): initialize starts the app's push
 * service the way the SDK does; no push server.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> userPushService) {
        context.startService(new Intent(context, userPushService));
    }

    /** The id the push server gives this client: none, with no push server. */
    public String getClientid(Context context) {
        return null;
    }
}
