package brameza.commerce.utils;

import android.content.Context;
import android.widget.Toast;

/** Short toasts by string resource or text (the one class of the ToastUtil/ToastHelper family). */
public final class ToastUtils2 {
    private ToastUtils2() {
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showMessage(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }
}
