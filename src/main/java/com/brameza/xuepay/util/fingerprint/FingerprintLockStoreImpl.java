package com.brameza.xuepay.util.fingerprint;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/** Keeps each account and user's fingerprint-lock switch in its own preference file. */
public class FingerprintLockStoreImpl implements FingerprintLockStore {
    private final SharedPreferences prefs;

    public FingerprintLockStoreImpl(Application application) {
        prefs = application.getSharedPreferences("FingerprintLock", Context.MODE_PRIVATE);
    }

    private static String key(String account, String sno) {
        return account + "_" + sno;
    }

    @Override
    public boolean isEnabled(String account, String sno) {
        return prefs.getBoolean(key(account, sno), false);
    }

    @Override
    public void enable(String account, String sno) {
        prefs.edit().putBoolean(key(account, sno), true).apply();
    }

    @Override
    public void disable(String account, String sno) {
        prefs.edit().putBoolean(key(account, sno), false).apply();
    }

    @Override
    public void clear(String account, String sno) {
        prefs.edit().remove(key(account, sno)).apply();
    }
}
