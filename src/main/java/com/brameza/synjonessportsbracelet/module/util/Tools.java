package com.brameza.synjonessportsbracelet.module.util;

public final class Tools {
    private static final long CLICK_WINDOW_MS = 1000;
    private static long lastClick;

    private Tools() {
    }

    public static boolean isStrEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** True when the click may go on: none was let through in the last second. */
    public static synchronized boolean isFastClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastClick != 0 && now >= lastClick && now - lastClick < CLICK_WINDOW_MS) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
