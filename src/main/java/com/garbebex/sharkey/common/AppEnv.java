package com.garbebex.sharkey.common;

import android.content.Context;

/**
 * The SDK's environment: the application context it runs in, and the SDK server it talks to
 * (the sharkey.server setting, a base URL).
 */
public class AppEnv {
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getServerUrl() {
        return System.getProperty("sharkey.server", "");
    }
}
