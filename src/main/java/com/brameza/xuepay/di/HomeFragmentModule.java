package com.brameza.xuepay.di;

import com.brameza.xuepay.ui.fragment.HomeFragment;

import dagger.android.AndroidInjector;

/**
 * Holds the injector type for HomeFragment; the nested builder is the base a subcomponent builder
 * extends.
 */
public abstract class HomeFragmentModule {

    public interface Builder extends AndroidInjector<HomeFragment> {
        abstract class BaseBuilder extends AndroidInjector.Builder<HomeFragment> {
        }
    }
}
