package com.brameza.synjonessportsbracelet;

import android.app.Application;

import com.brameza.synjonessportsbracelet.module.util.SharkeyUtils;

/**
 * Base Application of the sports-bracelet module; the host applications extend it.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private SharkeyUtils sharkeyUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sharkeyUtils = new SharkeyUtils(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public SharkeyUtils getSharkeyUtils() {
        return sharkeyUtils;
    }
}
