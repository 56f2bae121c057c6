/*
 * Declares the injector subcomponent for SystemSettingActivity, with a Builder based on
 * AndroidInjector.Builder that creates it.
 */
package com.brameza.xuepay.di;

import brameza.commerce.views.SystemSettingActivity;

import dagger.android.AndroidInjector;

public abstract class SystemSettingActivityModule {

    public interface SystemSettingActivitySubcomponent extends AndroidInjector<SystemSettingActivity> {
        abstract class Builder extends AndroidInjector.Builder<SystemSettingActivity> {
        }
    }
}
