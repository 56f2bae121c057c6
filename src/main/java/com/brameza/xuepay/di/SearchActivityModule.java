package com.brameza.xuepay.di;

import com.brameza.xuepay.ui.activity.SearchActivity;

import dagger.android.AndroidInjector;

/**
 * Holds the injector type for SearchActivity and the builder its subcomponent implements.
 */
public abstract class SearchActivityModule {

    public interface SearchActivitySubcomponent extends AndroidInjector<SearchActivity> {
        abstract class Builder extends AndroidInjector.Builder<SearchActivity> {
        }
    }
}
