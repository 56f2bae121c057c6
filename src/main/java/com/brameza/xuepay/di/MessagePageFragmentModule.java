/*
 * Declares the injector subcomponent for MessagePageFragment, with a Builder based on
 * AndroidInjector.Builder.
 */
package com.brameza.xuepay.di;

import com.brameza.xuepay.ui.fragment.MessagePageFragment;

import dagger.android.AndroidInjector;

public abstract class MessagePageFragmentModule {

    public interface MessagePageFragmentSubcomponent extends AndroidInjector<MessagePageFragment> {
        abstract class Builder extends AndroidInjector.Builder<MessagePageFragment> {
        }
    }
}
