package com.brameza.xuepay.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;

import com.brameza.xuepay.util.fingerprint.FingerprintLockStoreImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

import brameza.commerce.R;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.domian.GestureLockStoreImpl;
import brameza.commerce.views.CreateGestureActivity;
import brameza.commerce.views.GestureLoginActivity;
import brameza.commerce.views.widget.LockPatternView;

/**
 * The app lock settings, started as the web router's "brameza.gesture.lock" link starts them, for a
 * signed-in user; the gesture screens are followed as started, the sensor is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {
    private LockSettingsActivity activity;
    private String sno;

    @Before
    public void open() throws Exception {
        CampusCardTest.signIn("20180001");
        sno = UserSessionManager.getInstance().getUser().getUserSno();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(1);
        activity = Robolectric.buildActivity(LockSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LockSettingsActivity.class)).setup().get();
    }

    private static ShadowFingerprintManager sensor() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
    }

    /** Draws a pattern through the given cells (row * 3 + column) in one stroke. */
    private static void draw(LockPatternView view, int... cells) {
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, (cells[i] % 3 + 0.5f) * size, (cells[i] / 3 + 0.5f) * size, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the screen the given one started last. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private boolean gestureOn() {
        return new GestureLockStoreImpl(activity).isEnabled("9910697", sno);
    }

    private boolean fingerprintOn() {
        return new FingerprintLockStoreImpl(RuntimeEnvironment.getApplication()).isEnabled("9910697", sno);
    }

    @Test
    public void theGestureLockIsSetChangedAndTurnedOffThroughTheGestureScreens() {
        SwitchCompat gesture = activity.findViewById(R.id.lock_settings_gesture_switch);
        View change = activity.findViewById(R.id.lock_settings_gesture_settings);
        assertFalse(gesture.isChecked());

        gesture.performClick();
        CreateGestureActivity create = follow(activity, CreateGestureActivity.class);
        draw(create.findViewById(R.id.createLockPatternView), 0, 3, 6, 7, 8);
        draw(create.findViewById(R.id.createLockPatternView), 0, 3, 6, 7, 8);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                shadowOf(create).getResultCode(), null);
        assertTrue(gesture.isChecked() && gestureOn());
        assertEquals(View.VISIBLE, change.getVisibility());

        // change: the old pattern, then a new one twice
        change.performClick();
        GestureLoginActivity verify = follow(activity, GestureLoginActivity.class);
        draw(verify.findViewById(R.id.lockPatternView), 0, 3, 6, 7, 8);
        CreateGestureActivity modify = follow(verify, CreateGestureActivity.class);
        draw(modify.findViewById(R.id.createLockPatternView), 2, 4, 6, 7, 8);
        draw(modify.findViewById(R.id.createLockPatternView), 2, 4, 6, 7, 8);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                shadowOf(verify).getResultCode(), null);
        assertTrue(gesture.isChecked());

        // off: only the new pattern opens it
        gesture.performClick();
        GestureLoginActivity off = follow(activity, GestureLoginActivity.class);
        draw(off.findViewById(R.id.lockPatternView), 0, 3, 6, 7, 8);
        assertFalse(off.isFinishing());
        draw(off.findViewById(R.id.lockPatternView), 2, 4, 6, 7, 8);
        assertEquals(Activity.RESULT_OK, shadowOf(off).getResultCode());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, null);
        assertFalse(gesture.isChecked() || gestureOn());
        assertEquals(View.GONE, change.getVisibility());
    }

    private DialogFragment scanDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_FINGERPRINT");
    }

    @Test
    public void theFingerprintLockIsTurnedOnAndOffByAScan() {
        SwitchCompat fingerprint = activity.findViewById(R.id.lock_settings_fingerprint_switch);
        assertEquals(View.VISIBLE, fingerprint.getVisibility());

        fingerprint.performClick();
        assertTrue(scanDialog().isAdded());
        sensor().authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        assertTrue(fingerprint.isChecked() && fingerprintOn());

        fingerprint.performClick();
        scanDialog();
        sensor().authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        assertFalse(fingerprint.isChecked() || fingerprintOn());
    }

    /** A mismatch, then the user gives up (a device's sensor then ends the scan, closing the dialog). */
    private void cancelAfterAMismatch() {
        DialogFragment dialog = scanDialog();
        sensor().authenticationFails();
        dialog.getDialog().findViewById(R.id.fingerprint_cancel).performClick();
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aFailedScanLeavesTheSwitchAndTheStoreAgreeing() {
        SwitchCompat fingerprint = activity.findViewById(R.id.lock_settings_fingerprint_switch);
        // turning on
        fingerprint.performClick();
        cancelAfterAMismatch();
        assertFalse(fingerprint.isChecked() || fingerprintOn());

        fingerprint.performClick();
        scanDialog();
        sensor().authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        assertTrue(fingerprint.isChecked() && fingerprintOn());

        // turning off
        fingerprint.performClick();
        cancelAfterAMismatch();
        assertTrue(fingerprint.isChecked() && fingerprintOn());
    }
}
