package com.brameza.xuepay.di;

import com.brameza.xuepay.ui.activity.CampusCardActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector type for CampusCardActivity and the builder its subcomponent implements.
 */
public abstract class CampusCardActivityModule {

    public interface CampusCardActivitySubcomponent extends AndroidInjector<CampusCardActivity> {
        abstract class Builder extends AndroidInjector.Builder<CampusCardActivity> {
        }
    }
}
