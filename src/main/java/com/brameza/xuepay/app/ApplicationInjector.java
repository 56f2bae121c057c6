package com.brameza.xuepay.app;

import android.app.Activity;

import dagger.android.DispatchingAndroidInjector;

/** Hands the application the injector of its activities. */
public final class ApplicationInjector {
    public static void injectActivityInjector(XuePayApp instance, DispatchingAndroidInjector<Activity> activityInjector) {
        instance.activityInjector = activityInjector;
    }
}
