package com.brameza.xuepay.app;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/** Hands a tab fragment the injector of its child fragments. */
public final class FragmentInjector {
    public static void injectChildFragmentInjector(BaseDaggerFragment instance,
            DispatchingAndroidInjector<Fragment> childFragmentInjector) {
        instance.childFragmentInjector = childFragmentInjector;
    }
}
