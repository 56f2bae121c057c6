package com.brameza.synjonessportsbracelet.utils;

import android.content.Context;

/**
 * The application context for the static helpers, and bit strings to bytes.
 */
public final class Utils {
    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** "00011111" (most significant bit first) to 0x1F. */
    public static byte bit2byte(String bits) {
        return (byte) Integer.parseInt(bits, 2);
    }
}
