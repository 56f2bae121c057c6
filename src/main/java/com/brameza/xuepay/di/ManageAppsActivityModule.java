package com.brameza.xuepay.di;

import com.brameza.xuepay.ui.activity.ManageAppsActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector type for ManageAppsActivity and the builder its subcomponent implements.
 */
public abstract class ManageAppsActivityModule {

    public interface ManageAppsActivitySubcomponent extends AndroidInjector<ManageAppsActivity> {
        abstract class Builder extends AndroidInjector.Builder<ManageAppsActivity> {
        }
    }
}
