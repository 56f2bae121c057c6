/*
 * Assigns a FingerprintLockStore to a FingerprintDialogFragment's package-private callback field.
 */
package com.brameza.xuepay.ui.dialog;

import com.brameza.xuepay.util.fingerprint.FingerprintLockStore;

public final class FingerprintDialogHelper {
  public static void setListener(FingerprintDialogFragment fragment, FingerprintLockStore callback) {
    fragment.callback = callback;
  }
}
