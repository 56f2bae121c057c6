/*
 * Three overloads of injectSplashDependency each set exactly one dependency field on a
 * SplashActivity. Java picks the overload from the static type of the second argument, so passing
 * a bare null literal would be ambiguous and needs a cast.
 */
package brameza.commerce.views;

import com.brameza.xuepay.util.ActivityHelper;
import com.brameza.xuepay.util.fingerprint.FingerprintLockStore;
import com.brameza.xuepay.data.AppRepository;

public final class SplashActivityInjector {
  public static void injectSplashDependency(SplashActivity activity, FingerprintLockStore lockStore) {
    activity.fingerprintLockStore = lockStore;
  }

  public static void injectSplashDependency(SplashActivity activity, AppRepository repository) {
    activity.appRepository = repository;
  }

  public static void injectSplashDependency(SplashActivity activity, ActivityHelper helper) {
    activity.activityHelper = helper;
  }
}
