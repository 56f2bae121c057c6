package com.brameza.xuepay.di;

import brameza.commerce.views.MainActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector type for MainActivity and the builder its subcomponent implements.
 */
public abstract class CommerceMainActivityModule {

    public interface CommerceMainActivitySubcomponent extends AndroidInjector<MainActivity> {
        abstract class Builder extends AndroidInjector.Builder<MainActivity> {
        }
    }
}
