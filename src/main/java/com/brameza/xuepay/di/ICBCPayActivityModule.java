/*
 * Declares the injector subcomponent for ICBCPayActivity, with a Builder based on
 * AndroidInjector.Builder.
 */
package com.brameza.xuepay.di;

import com.brameza.xuepay.ui.activity.ICBCPayActivity;

import dagger.android.AndroidInjector;

public abstract class ICBCPayActivityModule {

    public interface ICBCPayActivitySubcomponent extends AndroidInjector<ICBCPayActivity> {
        abstract class Builder extends AndroidInjector.Builder<ICBCPayActivity> {
        }
    }
}
