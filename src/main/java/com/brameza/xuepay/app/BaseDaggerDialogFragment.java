package com.brameza.xuepay.app;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.AndroidSupportInjection;
import dagger.android.support.HasSupportFragmentInjector;

import brameza.commerce.R;
import brameza.commerce.views.BaseActivity;

/** A dialog of the v2 screens: injected from the graph when attached. */
public abstract class BaseDaggerDialogFragment extends DialogFragment implements HasSupportFragmentInjector {
    DispatchingAndroidInjector<Fragment> childFragmentInjector;

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return childFragmentInjector;
    }

    /** The host screen's theme colour (the school's), or the app's. */
    @ColorInt
    public int getPrimaryColor() {
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).getPrimaryColor();
        }
        return ContextCompat.getColor(getContext(), R.color.app_theme_color);
    }
}
