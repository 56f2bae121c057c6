package brameza.commerce.views;

import com.brameza.xuepay.util.fingerprint.FingerprintLockStore;

public final class GestureLoginActivityInjector {
  public static void setLoginHelper(GestureLoginActivity instance,
      FingerprintLockStore loginHelper) {
    instance.gestureManager = loginHelper;
  }
}
