package com.brameza.synjonessportsbracelet.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread, on the application context.
 */
public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShortToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getContext(), text, duration).show();
            }
        });
    }
}
