/*
 * Declares the injector subcomponent for HomeFragment, with a Builder based on
 * AndroidInjector.Builder.
 */
package com.brameza.xuepay.di;

import com.brameza.xuepay.ui.fragment.HomeFragment;

import dagger.android.AndroidInjector;

public abstract class HomeFragmentModule {

    public interface HomeFragmentSubcomponent extends AndroidInjector<HomeFragment> {
        abstract class Builder extends AndroidInjector.Builder<HomeFragment> {
        }
    }
}
