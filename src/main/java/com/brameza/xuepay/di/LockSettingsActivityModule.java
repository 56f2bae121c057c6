package com.brameza.xuepay.di;

import com.brameza.xuepay.ui.activity.LockSettingsActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector type for LockSettingsActivity and the builder its subcomponent implements.
 */
public abstract class LockSettingsActivityModule {

    public interface LockSettingsActivitySubcomponent extends AndroidInjector<LockSettingsActivity> {
        abstract class Builder extends AndroidInjector.Builder<LockSettingsActivity> {
        }
    }
}
