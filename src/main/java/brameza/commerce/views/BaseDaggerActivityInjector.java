/*
 * Assigns the two Dagger dispatching injectors, one for support-library fragments and one for
 * platform fragments, straight into the matching fields of a given BaseDaggerActivity; each setter
 * is a single field write.
 */
package brameza.commerce.views;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class BaseDaggerActivityInjector {
  public static void setSupportFragmentInjector(BaseDaggerActivity instance,
      DispatchingAndroidInjector<Fragment> supportFragmentInjector) {
    instance.supportFragmentInjector = supportFragmentInjector;
  }

  public static void setFragmentInjector(BaseDaggerActivity instance,
      DispatchingAndroidInjector<android.app.Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }
}
