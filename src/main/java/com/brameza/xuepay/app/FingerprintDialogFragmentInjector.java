package com.brameza.xuepay.app;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/** Hands a dialog fragment the injector of its child fragments. */
public final class FingerprintDialogFragmentInjector {
    public static void injectChildFragmentInjector(BaseDaggerDialogFragment instance,
            DispatchingAndroidInjector<Fragment> childFragmentInjector) {
        instance.childFragmentInjector = childFragmentInjector;
    }
}
