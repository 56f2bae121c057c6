package com.brameza.synjonessportsbracelet.utils;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "SportsBracelet";

    private LogUtils() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
