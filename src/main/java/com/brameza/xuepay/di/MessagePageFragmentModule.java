package com.brameza.xuepay.di;

import com.brameza.xuepay.ui.fragment.MessagePageFragment;

import dagger.android.AndroidInjector;

/**
 * Holds the injector type for MessagePageFragment; the nested builder is the base a subcomponent
 * builder extends.
 */
public abstract class MessagePageFragmentModule {

    public interface Builder extends AndroidInjector<MessagePageFragment> {
        abstract class BaseBuilder extends AndroidInjector.Builder<MessagePageFragment> {
        }
    }
}
