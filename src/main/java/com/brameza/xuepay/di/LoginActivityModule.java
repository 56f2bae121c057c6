package com.brameza.xuepay.di;

import com.brameza.xuepay.ui.LoginActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector type for LoginActivity and the builder its subcomponent implements.
 */
public abstract class LoginActivityModule {

    public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
        abstract class Builder extends AndroidInjector.Builder<LoginActivity> {
        }
    }
}
