package brameza.commerce.views;

import com.brameza.xuepay.util.lock.FingerprintLockStore;

public final class GestureLoginActivityInjector {
  public static void setLoginHelper(GestureLoginActivity instance,
      FingerprintLockStore loginHelper) {
    instance.gestureManager = loginHelper;
  }
}
