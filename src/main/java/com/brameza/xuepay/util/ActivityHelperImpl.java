package com.brameza.xuepay.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the token in its own preference file.
 */
public class ActivityHelperImpl implements ActivityHelper {
    private final SharedPreferences prefs;

    public ActivityHelperImpl(Context context) {
        prefs = context.getSharedPreferences("StorageHelper", Context.MODE_PRIVATE);
    }

    @Override
    public void setToken(String token) {
        prefs.edit().putString("token", token).apply();
    }

    @Override
    public void clear() {
        prefs.edit().clear().apply();
    }
}
