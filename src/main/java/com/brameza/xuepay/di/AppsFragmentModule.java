/*
 * Declares the injector subcomponent for AppsFragment, with a Builder based on
 * AndroidInjector.Builder.
 */
package com.brameza.xuepay.di;

import com.brameza.xuepay.ui.fragment.AppsFragment;

import dagger.android.AndroidInjector;

public abstract class AppsFragmentModule {

    public interface AppsFragmentSubcomponent extends AndroidInjector<AppsFragment> {
        abstract class Builder extends AndroidInjector.Builder<AppsFragment> {
        }
    }
}
