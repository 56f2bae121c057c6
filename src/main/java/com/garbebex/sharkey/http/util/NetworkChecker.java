package com.garbebex.sharkey.http.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garbebex.sharkey.http.exception.SdkException;

public class NetworkChecker {
    /** Throws when the phone has no network. */
    public static void check(Context context) throws SdkException {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            throw new SdkException("network not available", null);
        }
    }
}
