package com.brameza.xuepay.app;

import android.app.Activity;

import com.brameza.xuepay.di.XuePayAppInitializer;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import brameza.commerce.application.XuePayApplication;

/**
 * The application: XuePayApplication's start, then the Dagger graph (AppComponentImpl), whose
 * activity injector the v2 screens and the views' Dagger screens are injected through.
 */
public class XuePayApp extends XuePayApplication implements HasActivityInjector {
    DispatchingAndroidInjector<Activity> activityInjector;
    private int payResult;

    @Override
    public void onCreate() {
        super.onCreate();
        XuePayAppInitializer.initialize(this);
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }

    /** The last payment's outcome, as the pay result screens report it. */
    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }
}
