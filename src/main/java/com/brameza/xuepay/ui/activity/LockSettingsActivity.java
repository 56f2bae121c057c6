/*
 * Lets the signed-in user turn the gesture lock and the fingerprint lock on or off, and change the
 * gesture. Each switch's listener compares the requested state with the state in GestureLockStore
 * or FingerprintLockStore. If they differ, it hands off to a gesture screen through
 * startActivityForResult or to a FingerprintDialogFragment. The switch and the store are only
 * settled when onActivityResult or onResult reports back. lockAccount and userSno, set in
 * onCreate, key every store call, so onCreate must run before any listener fires.
 */
package com.brameza.xuepay.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.brameza.xuepay.ui.dialog.FingerprintDialogFragment;
import com.brameza.xuepay.util.AppSettings;
import com.brameza.xuepay.util.DensityUtils;
import com.brameza.xuepay.util.fingerprint.FingerprintLockStore;

import javax.inject.Inject;

import brameza.commerce.R;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.domian.GestureLockStore;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.views.BaseDaggerActivity;
import brameza.commerce.views.CreateGestureActivity;
import brameza.commerce.views.GestureLoginActivity;

public class LockSettingsActivity extends BaseDaggerActivity implements FingerprintDialogFragment.AuthResultListener {

    @Inject
    GestureLockStore gestureStore;
    @Inject
    FingerprintLockStore fingerprintStore;
    @Inject
    AppSettings settingsStore;

    @BindView(R.id.lock_settings_title_bar)
    ViewGroup mTitleBar;
    @BindView(R.id.lock_settings_gesture_switch)
    SwitchCompat mGestureView;
    @BindView(R.id.lock_settings_fingerprint_switch)
    SwitchCompat mFingerprintView;

    // true: the fingerprint dialog was opened to turn the lock off
    private boolean fingerprintPending = false;
    /**
     * The thumb is a square 20 dp wide, converted to pixels, and the track shares that height so
     * the thumb fills it vertically; at a density of 3 this gives a 60 x 60 px thumb.
     */
    private final int thumbWidth = DensityUtils.dpToPx(20);
    private final int thumbHeight = thumbWidth;
    private final int trackHeight = thumbWidth;
    /**
     * The track is 1.6 times as wide as it is high, leaving room for the thumb to slide; for
     * example, a 60 px height gives round(96.0) = 96 px.
     */
    private final int trackWidth = Math.round(1.6f * trackHeight);
    /**
     * The negated attribute in uncheckedStateSet matches any state in which state_checked is
     * absent.
     */
    private int[] checkedStateSet = new int[]{android.R.attr.state_checked};
    private int[] uncheckedStateSet = new int[]{-android.R.attr.state_checked};
    @BindView(R.id.lock_settings_gesture_settings)
    TextView lock_settings_gesture_settings;
    /**
     * Both values key every GestureLockStore and FingerprintLockStore call, and they stay null
     * until onCreate assigns them.
     */
    private String lockAccount;
    private String userSno;

    @Override
    protected boolean useSystemStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xp_activity_lock_settings);
        ButterKnife.bind(this);
        mTitleBar.setBackgroundColor(getPrimaryColor());
        // A StateListDrawable follows the state of the view it draws for, so each switch gets its
        // own instance from a separate call.
        mFingerprintView.setTrackDrawable(createTrackDrawable());
        mGestureView.setTrackDrawable(createTrackDrawable());
        mFingerprintView.setThumbDrawable(createThumbDrawable());
        mGestureView.setThumbDrawable(createThumbDrawable());

        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(this);
        // The fingerprint switch is made visible only when the device has a sensor and at least
        // one enrolled fingerprint; otherwise it keeps the visibility set in the layout.
        if (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
            mFingerprintView.setVisibility(View.VISIBLE);
        }
        lockAccount = "9910697";
        userSno = UserSessionManager.getInstance().getUser().getUserSno();
        // A change in checked state here fires the @OnCheckedChanged handlers, but they return at
        // once because the requested state already matches the store.
        mGestureView.setChecked(gestureStore.isEnabled(lockAccount, userSno));
        mFingerprintView.setChecked(fingerprintStore.isEnabled(lockAccount, userSno));

        // The change-gesture entry is offered only while a gesture lock is enabled.
        if (gestureStore.isEnabled(lockAccount, userSno)) {
            lock_settings_gesture_settings.setVisibility(View.VISIBLE);
        } else {
            lock_settings_gesture_settings.setVisibility(View.GONE);
        }


    }

    /**
     * Runs on every checked change, including setChecked calls made in code. Turning on opens
     * CreateGestureActivity with request 74, and turning off opens GestureLoginActivity with
     * request 877; onActivityResult handles the outcome.
     */
    @OnCheckedChanged(R.id.lock_settings_gesture_switch)
    void toggleGesture(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            // If the lock is already enabled, the change came from code that is syncing the switch
            // to the store. For example, after request 877 is cancelled, onActivityResult
            // re-checks the switch, and this guard stops a second gesture screen from opening.
            if (gestureStore.isEnabled(lockAccount, userSno)) {
                return;
            }
            Intent intent = new Intent(LockSettingsActivity.this,
                    CreateGestureActivity.class);
            intent.putExtra("gesture_type", 0);
            startActivityForResult(intent, 74);
        } else {
            // Mirror guard: unchecking while the store is already disabled, as after a cancelled
            // request 74, does nothing.
            if (!gestureStore.isEnabled(lockAccount, userSno)) {
                return;
            }
            Intent intent = new Intent(LockSettingsActivity.this,
                    GestureLoginActivity.class);
            intent.putExtra("gesture_type", 3);
            startActivityForResult(intent, 877);
        }
    }


    /**
     * Opens GestureLoginActivity with request 50; on return, onActivityResult sets the switch from
     * the gesture_status preference rather than from GestureLockStore.
     */
    @OnClick(R.id.lock_settings_gesture_settings)
    void modifyGesture() {
        // 修改手势密码
        Intent intent = new Intent(LockSettingsActivity.this,
                GestureLoginActivity.class);
        intent.putExtra("gesture_type", 2);
        startActivityForResult(intent, 50);
    }

    /**
     * Both directions show the same FingerprintDialogFragment. fingerprintPending records which
     * way the user toggled, so onResult knows whether a successful scan enables or disables the
     * lock. As in toggleGesture, the store guards ignore changes that already match the store.
     */
    @OnCheckedChanged(R.id.lock_settings_fingerprint_switch)
    void toggleFingerprint(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            if (fingerprintStore.isEnabled(lockAccount, userSno)) {
                return;
            }
            fingerprintPending = false;
            FingerprintDialogFragment fragment = new FingerprintDialogFragment();
            fragment.show(getSupportFragmentManager(), "FRAGMENT_FINGERPRINT");
        } else {
            if (!fingerprintStore.isEnabled(lockAccount, userSno)) {
                return;
            }
            fingerprintPending = true;
            FingerprintDialogFragment fragment = new FingerprintDialogFragment();
            fragment.show(getSupportFragmentManager(), "FRAGMENT_FINGERPRINT");
        }
    }

    @OnClick(R.id.lock_settings_cancel)
    void cancel() {
        finish();
    }

    /**
     * The thumb is a filled circle in the primary color when checked and a white circle with a 1
     * px grey outline when unchecked. The checked entry is added first because a StateListDrawable
     * uses the first state set that matches.
     */
    private Drawable createThumbDrawable() {
        GradientDrawable checkedDrawable = new GradientDrawable();
        checkedDrawable.setShape(GradientDrawable.OVAL);
        checkedDrawable.setSize(thumbWidth, thumbHeight);
        checkedDrawable.setColor(getPrimaryColor());
        GradientDrawable uncheckedDrawable = new GradientDrawable();
        uncheckedDrawable.setShape(GradientDrawable.OVAL);
        uncheckedDrawable.setStroke(1, 0xffa1a1a1);
        uncheckedDrawable.setSize(thumbWidth, thumbHeight);
        uncheckedDrawable.setColor(0xffffffff);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(checkedStateSet, checkedDrawable);
        drawable.addState(uncheckedStateSet, uncheckedDrawable);
        return drawable;
    }

    /**
     * Builds a pill-shaped track: the checked state uses the primary color at alpha 0x66 (102 of
     * 255, about 40%), and the unchecked state uses light grey.
     */
    private Drawable createTrackDrawable() {
        // trackHeight / 2 is integer division before widening to float, so a 60 px track gets a
        // radius of 30 and both ends are semicircles, while an odd 61 px height also gives 30.
        float radius = trackHeight / 2;
        GradientDrawable checkedDrawable = new GradientDrawable();
        checkedDrawable.setColor(ColorUtils.setAlphaComponent(getPrimaryColor(), 0x66));
        checkedDrawable.setShape(GradientDrawable.RECTANGLE);
        checkedDrawable.setCornerRadius(radius);
        checkedDrawable.setSize(trackWidth, trackHeight);
        GradientDrawable uncheckedDrawable = new GradientDrawable();
        uncheckedDrawable.setColor(Color.LTGRAY);
        uncheckedDrawable.setShape(GradientDrawable.RECTANGLE);
        uncheckedDrawable.setCornerRadius(radius);
        uncheckedDrawable.setSize(trackWidth, trackHeight);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(checkedStateSet, checkedDrawable);
        drawable.addState(uncheckedStateSet, uncheckedDrawable);
        return drawable;
    }

    /**
     * Called by FingerprintDialogFragment with the scan outcome. After a successful scan, the
     * switch and store follow the direction the user asked for: unchecked and disabled when
     * fingerprintPending is true, checked and enabled otherwise. After a failed or cancelled scan
     * both go back to the state before the toggle.
     */
    @Override
    public void onResult(boolean success) {
        if (success) {
            fingerprintStore.enable(lockAccount, userSno);
            if (fingerprintPending) {
                mFingerprintView.setChecked(false);
                fingerprintStore.disable(lockAccount, userSno);
            } else {
                mFingerprintView.setChecked(true);
                fingerprintStore.enable(lockAccount, userSno);
            }
        } else {
            if (fingerprintPending) {
                mFingerprintView.setChecked(true);
                fingerprintStore.enable(lockAccount, userSno);
            } else {
                mFingerprintView.setChecked(false);
                fingerprintStore.disable(lockAccount, userSno);
            }
        }
    }

    /**
     * Handles the three gesture requests started in this class. The setChecked calls here re-enter
     * toggleGesture, whose store guards keep it from opening another screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 设置手势密码
        if (requestCode == 74) {
            switch (resultCode) {
                // A successful creation records gesture_status, checks the switch and reveals the
                // change-gesture entry.
                case Activity.RESULT_OK:// 手势密码录入成功
                    PrefsHelper.putBoolean("gesture_status", true);
                    mGestureView.setChecked(true);
                    PrefsHelper.putBoolean("gesture_status", true);
                    lock_settings_gesture_settings.setVisibility(View.VISIBLE);
                    break;
                // Cancelling creation unchecks the switch; the store is still disabled, so
                // toggleGesture returns without opening anything.
                case Activity.RESULT_CANCELED:// 手势密码录入取消
                    Toast.makeText(LockSettingsActivity.this,
                            R.string.create_gesture_cancel,
                            Toast.LENGTH_SHORT).show();
                    mGestureView.setChecked(false);
                    break;
                default:
                    mGestureView.setChecked(false);
                    break;
            }
        }


        // If the user confirms the current gesture, the lock is disabled in both the preference
        // and GestureLockStore and the change entry is hidden; any other result turns the switch
        // back on.
        if (requestCode == 877) {
            if (resultCode != Activity.RESULT_OK) {
                mGestureView.setChecked(true);
            } else {
                PrefsHelper.putBoolean("gesture_status", false);
                lock_settings_gesture_settings.setVisibility(View.GONE);
                gestureStore.disable(lockAccount, userSno);
            }
        }

        // After a gesture change, the switch follows the gesture_status preference.
        if (requestCode == 50) {
            if (PrefsHelper.getBoolean("gesture_status")) {
                mGestureView.setChecked(true);
            } else {
                mGestureView.setChecked(false);
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }
}
