/*
 * Provides one lazily created shared instance that hides or shows the soft keyboard for an
 * Activity through the system InputMethodManager.
 */
package com.brameza.synjonessportsbracelet.module.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SettingsUtils {

    private static SettingsUtils instance;

    public static SettingsUtils getInstance() {
        // The instance is created on the first call and the same one is returned afterwards. The
        // private constructor makes this the only way to obtain it.
        if(instance == null) {
            instance = new SettingsUtils();
        }
        return instance;
    }

    private SettingsUtils(){}

    //   手动关闭系统输入法
    public void closeSystemInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hiding needs the window token of the focused view. With no focused view, nothing
        // happens.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //  手动唤醒系统输入法
    public void showSystemInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // The keyboard is requested only when the given view is the current focus, compared by
        // reference. Otherwise the call does nothing.
        if (activity.getCurrentFocus() == view) {
            imm.showSoftInput(view, 0);
        }
    }
}
