package com.brameza.xuepay.di;

import com.brameza.xuepay.ui.activity.MainActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector type for MainActivity and the builder its subcomponent implements.
 */
public abstract class MainActivityModule {

    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
        abstract class Builder extends AndroidInjector.Builder<MainActivity> {
        }
    }
}
