package com.brameza.synjonessportsbracelet.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The module's preferences. getString(key) is null when the key is absent; getStringSet hands out
 * a mutable copy, so callers may change it and put it back.
 */
public class SPUtils {
    private final SharedPreferences sp;

    public SPUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public HashSet<String> getStringSet(String key) {
        Set<String> set = sp.getStringSet(key, null);
        return set == null ? new HashSet<String>() : new HashSet<String>(set);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, Set<String> value) {
        sp.edit().putStringSet(key, new HashSet<String>(value)).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
