/*
 * Declares the injector subcomponent for FingerprintDialogFragment, with a Builder based on
 * AndroidInjector.Builder that creates it.
 */
package com.brameza.xuepay.di;

import com.brameza.xuepay.ui.dialog.FingerprintDialogFragment;

import dagger.android.AndroidInjector;

public abstract class FingerprintDialogFragmentModule {

    public interface FingerprintDialogFragmentSubcomponent extends AndroidInjector<FingerprintDialogFragment> {
        abstract class Builder extends AndroidInjector.Builder<FingerprintDialogFragment> {
        }
    }
}
