/*
 * Declares the injector subcomponent for PersonalFragment, with a Builder based on
 * AndroidInjector.Builder.
 */
package com.brameza.xuepay.di;

import com.brameza.xuepay.ui.fragment.PersonalFragment;

import dagger.android.AndroidInjector;

public abstract class PersonalFragmentModule {

    public interface PersonalFragmentSubcomponent extends AndroidInjector<PersonalFragment> {
        abstract class Builder extends AndroidInjector.Builder<PersonalFragment> {
        }
    }
}
