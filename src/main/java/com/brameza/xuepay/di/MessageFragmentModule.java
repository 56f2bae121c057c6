/*
 * Declares the injector subcomponent for MessageFragment, with a Builder based on
 * AndroidInjector.Builder.
 */
package com.brameza.xuepay.di;

import com.brameza.xuepay.ui.fragment.MessageFragment;

import dagger.android.AndroidInjector;

public abstract class MessageFragmentModule {

    public interface MessageFragmentSubcomponent extends AndroidInjector<MessageFragment> {
        abstract class Builder extends AndroidInjector.Builder<MessageFragment> {
        }
    }
}
