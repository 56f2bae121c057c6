package com.brameza.xuepay.di;

import com.brameza.xuepay.ui.activity.ICBCPayActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector type for ICBCPayActivity; the nested builder is the base a subcomponent
 * builder extends.
 */
public abstract class ICBCPayActivityModule {

    public interface Builder extends AndroidInjector<ICBCPayActivity> {
        abstract class BaseBuilder extends AndroidInjector.Builder<ICBCPayActivity> {
        }
    }
}
