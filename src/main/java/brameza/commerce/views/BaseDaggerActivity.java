/*
 * Activity base that has Dagger inject its members and exposes one dispatching injector for
 * support fragments and one for framework fragments hosted in it. Injection runs before the base
 * onCreate, so injected members are set before the theme and status bar setup and before any
 * fragment restored in super.onCreate asks for an injector.
 */
package brameza.commerce.views;

import android.os.Bundle;
import android.support.annotation.Nullable;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasFragmentInjector;
import dagger.android.support.HasSupportFragmentInjector;

public abstract class BaseDaggerActivity extends BaseActivity implements HasFragmentInjector, HasSupportFragmentInjector {

    DispatchingAndroidInjector<android.support.v4.app.Fragment> supportFragmentInjector;

    DispatchingAndroidInjector<android.app.Fragment> fragmentInjector;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public AndroidInjector<android.support.v4.app.Fragment> supportFragmentInjector() {
        return supportFragmentInjector;
    }

    @Override
    public AndroidInjector<android.app.Fragment> fragmentInjector() {
        return fragmentInjector;
    }
}
