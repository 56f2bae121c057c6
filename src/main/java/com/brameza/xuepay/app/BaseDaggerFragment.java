package com.brameza.xuepay.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.AndroidSupportInjection;
import dagger.android.support.HasSupportFragmentInjector;

import brameza.commerce.views.BaseFragment;

/**
 * A tab fragment of the v2 screens: injected from the graph when attached, and the injector of
 * its own child fragments.
 */
public abstract class BaseDaggerFragment extends BaseFragment implements HasSupportFragmentInjector {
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

    protected void openActivity(Class<? extends Activity> activity) {
        startActivity(new Intent(getContext(), activity));
    }
}
