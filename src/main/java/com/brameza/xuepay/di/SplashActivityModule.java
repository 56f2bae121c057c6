package com.brameza.xuepay.di;

import brameza.commerce.views.SplashActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector type for SplashActivity and the builder its subcomponent implements.
 */
public abstract class SplashActivityModule {

    public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
        abstract class Builder extends AndroidInjector.Builder<SplashActivity> {
        }
    }
}
