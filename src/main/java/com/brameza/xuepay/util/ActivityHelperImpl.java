package com.brameza.xuepay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import brameza.commerce.utils.PrefsHelper;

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
    public String getToken() {
        return prefs.getString("token", "");
    }

    @Override
    public boolean hasToken() {
        return !TextUtils.isEmpty(getToken());
    }

    @Override
    public String getUserId() {
        return PrefsHelper.getString("uid");
    }

    @Override
    public void clear() {
        prefs.edit().clear().apply();
    }
}
