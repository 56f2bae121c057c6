/*
 * Writes the given FingerprintLockStore into a GestureLoginActivity's fingerprintLockStore field
 * and does nothing else.
 */
package brameza.commerce.views;

import com.brameza.xuepay.util.fingerprint.FingerprintLockStore;

public final class GestureLoginActivityInjector {
  public static void injectFingerprintLockStore(GestureLoginActivity instance,
      FingerprintLockStore fingerprintLockStore) {
    instance.fingerprintLockStore = fingerprintLockStore;
  }
}
