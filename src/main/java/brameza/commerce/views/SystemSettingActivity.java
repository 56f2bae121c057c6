package brameza.commerce.views;

import com.brameza.xuepay.ui.activity.LockSettingsActivity;
import com.brameza.xuepay.util.fingerprint.FingerprintLockStore;

import javax.inject.Inject;

import brameza.commerce.domian.GestureLockStore;

/**
 * The v1 home's settings screen (HomeFragment's settings entry): the gesture and fingerprint lock
 * switches and the change-gesture entry of LockSettingsActivity, on the same layout. The graph
 * injects its own two lock stores (SystemSettingActivityInjector), which hands them on to the
 * switches.
 */
public class SystemSettingActivity extends LockSettingsActivity {

    @Inject
    GestureLockStore gestureLockStore;
    @Inject
    FingerprintLockStore fingerprintLockStore;
}
