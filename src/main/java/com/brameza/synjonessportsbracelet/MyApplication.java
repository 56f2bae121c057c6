package com.brameza.synjonessportsbracelet;

import android.app.Application;

/**
 * Base Application of the sports-bracelet module; the host applications extend it.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }
}
