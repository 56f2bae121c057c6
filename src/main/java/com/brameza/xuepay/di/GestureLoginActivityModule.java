package com.brameza.xuepay.di;

import brameza.commerce.views.GestureLoginActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector type for GestureLoginActivity and the builder its subcomponent implements.
 */
public abstract class GestureLoginActivityModule {

    public interface GestureLoginActivitySubcomponent extends AndroidInjector<GestureLoginActivity> {
        abstract class Builder extends AndroidInjector.Builder<GestureLoginActivity> {
        }
    }
}
