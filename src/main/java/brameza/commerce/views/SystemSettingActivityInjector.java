/*
 * Each overload puts a gesture or fingerprint lock store into the SystemSettingActivity's own
 * field. It then hands the same activity and store to LockSettingsActivityInjector, so a single
 * call performs both assignments.
 */
package brameza.commerce.views;

import com.brameza.xuepay.ui.activity.LockSettingsActivityInjector;
import com.brameza.xuepay.util.fingerprint.FingerprintLockStore;
import brameza.commerce.domian.GestureLockStore;

public final class SystemSettingActivityInjector {
  public static void injectSystemSettingDependency(SystemSettingActivity activity, GestureLockStore lockStore) {
    activity.gestureLockStore = lockStore;
    // The activity is passed on as-is to the LockSettingsActivityInjector method, so its type has
    // to match that method's parameter.
    LockSettingsActivityInjector.injectGestureLockStore(activity, lockStore);
  }

  public static void injectSystemSettingDependency(SystemSettingActivity activity,
      FingerprintLockStore lockStore) {
    activity.fingerprintLockStore = lockStore;
    LockSettingsActivityInjector.injectFingerprintLockStore(activity, lockStore);
  }
}
