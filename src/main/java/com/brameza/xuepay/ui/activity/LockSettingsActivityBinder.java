/*
 * Binds the lock settings screen. It sets up a title bar and two switches: checked changes on the
 * gesture switch go to toggleGesture, and those on the fingerprint switch go to toggleFingerprint.
 * A gesture-settings text calls modifyGesture, and a cancel view calls cancel. Views with handlers
 * are kept in private fields so unbind can detach them after nulling the activity's fields.
 */
package com.brameza.xuepay.ui.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import brameza.commerce.R;

public class LockSettingsActivityBinder<T extends LockSettingsActivity> implements Unbinder {
    protected T target;
    private View gestureSwitchView;
    private View fingerprintSwitchView;
    private View gestureSettingsView;
    private View cancelView;

    public LockSettingsActivityBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mTitleBar = finder.findRequiredViewAsType(source, R.id.lock_settings_title_bar, "field \'mTitleBar\'", ViewGroup.class);
        // The switches use an OnCheckedChangeListener with no debouncing, so every change of
        // checked state reaches the activity, including one made by calling setChecked from code;
        // toggleGesture receives the switch and its new state.
        View view = finder.findRequiredView(source, R.id.lock_settings_gesture_switch, "field \'mGestureView\' and method \'toggleGesture\'");
        target.mGestureView = finder.castView(view, R.id.lock_settings_gesture_switch, "field \'mGestureView\'", SwitchCompat.class);
        this.gestureSwitchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.toggleGesture(button, checked);

            }
        });

        view = finder.findRequiredView(source, R.id.lock_settings_fingerprint_switch, "field \'mFingerprintView\' and method \'toggleFingerprint\'");
        target.mFingerprintView = finder.castView(view, R.id.lock_settings_fingerprint_switch, "field \'mFingerprintView\'", SwitchCompat.class);
        this.fingerprintSwitchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.toggleFingerprint(button, checked);

            }
        });

        // Unlike the switches, this view and cancel use the debouncing click listener, so rapid
        // taps reach modifyGesture or cancel once.
        view = finder.findRequiredView(source, R.id.lock_settings_gesture_settings, "field \'lock_settings_gesture_settings\' and method \'modifyGesture\'");
        target.lock_settings_gesture_settings = finder.castView(view, R.id.lock_settings_gesture_settings, "field \'lock_settings_gesture_settings\'", TextView.class);
        this.gestureSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.modifyGesture();

            }
        });

        // Cancel is looked up only for its handler and has no field on the activity.
        view = finder.findRequiredView(source, R.id.lock_settings_cancel, "method \'cancel\'");
        this.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();

            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, since target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Activity fields are cleared first, then each stored view loses its listener; the switch
        // views are cast back to CompoundButton because their handler is a checked-change
        // listener, which setOnClickListener(null) would not remove.
        target.mTitleBar = null;
        target.mGestureView = null;
        target.mFingerprintView = null;
        target.lock_settings_gesture_settings = null;

        ((CompoundButton) this.gestureSwitchView).setOnCheckedChangeListener(null);
        this.gestureSwitchView = null;

        ((CompoundButton) this.fingerprintSwitchView).setOnCheckedChangeListener(null);
        this.fingerprintSwitchView = null;

        this.gestureSettingsView.setOnClickListener(null);
        this.gestureSettingsView = null;

        this.cancelView.setOnClickListener(null);
        this.cancelView = null;

        this.target = null;

    }
}
