package com.brameza.xuepay.di;

import com.brameza.xuepay.ui.fragment.AppsFragment;

import dagger.android.AndroidInjector;

/**
 * Holds the injector type for AppsFragment; the nested builder is the base a subcomponent builder
 * extends.
 */
public abstract class AppsFragmentModule {

    public interface Builder extends AndroidInjector<AppsFragment> {
        abstract class BaseBuilder extends AndroidInjector.Builder<AppsFragment> {
        }
    }
}
