/*
 * Static setters that hand three stores to a LockSettingsActivity: a GestureLockStore, a
 * FingerprintLockStore and AppSettings. Each one simply assigns its argument to a single field, so
 * they can run in any order, and setAccount is the one that sets gestureStore.
 */
package com.brameza.xuepay.ui.activity;

import com.brameza.xuepay.util.AppSettings;
import com.brameza.xuepay.util.fingerprint.FingerprintLockStore;
import brameza.commerce.domian.GestureLockStore;

/**
 * Assigns injected dependencies to the fields of {@link LockSettingsActivity}.
 */
public final class LockSettingsActivityInjector {

    public static void injectGestureLockStore(LockSettingsActivity target , final GestureLockStore gestureStore) {
        target.gestureStore = gestureStore;
    }

    public static void injectFingerprintLockStore(LockSettingsActivity target, final FingerprintLockStore fingerprintStore) {
        target.fingerprintStore = fingerprintStore;
    }

    public static void injectAppSettings(LockSettingsActivity target, final AppSettings settingsStore) {
        target.settingsStore = settingsStore;
    }


}
