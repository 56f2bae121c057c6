/*
 * Looks up ten required views in the settings screen's layout and stores them in the activity's
 * fields: nine TextViews and one Switch for messages. The constructor does every lookup at once,
 * so the fields are ready as soon as it returns, and unbind clears them again. No click or change
 * listeners are attached here, so any handling of these views has to be wired by the activity
 * itself.
 */
package com.brameza.xuepay.ui.activity;

import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import brameza.commerce.R;

public class V2SettingActivityBinder<T extends V2SettingActivity> implements Unbinder {
    protected T target;


    /**
     * Each lookup passes a description that ButterKnife puts into its error when the id is absent
     * or the view has another type, so a layout missing any of these ids fails here rather than
     * later.
     */
    public V2SettingActivityBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.v2ToolbarLeftText = finder.findRequiredViewAsType(source, R.id.v2_toolbar_left_text, "field 'v2ToolbarLeftText'", TextView.class);
        target.v2ToolbarTitle = finder.findRequiredViewAsType(source, R.id.v2_toolbar_title, "field 'v2ToolbarTitle'", TextView.class);
        target.v2TvSettingBill = finder.findRequiredViewAsType(source, R.id.v2_tv_setting_bill, "field 'v2TvSettingBill'", TextView.class);
        target.v2TvSettingPay = finder.findRequiredViewAsType(source, R.id.v2_tv_setting_pay, "field 'v2TvSettingPay'", TextView.class);
        target.v2TvSettingPwd = finder.findRequiredViewAsType(source, R.id.v2_tv_setting_pwd, "field 'v2TvSettingPwd'", TextView.class);
        target.v2TvSettingSecurity = finder.findRequiredViewAsType(source, R.id.v2_tv_setting_security, "field 'v2TvSettingSecurity'", TextView.class);
        target.v2TvSettingLanguage = finder.findRequiredViewAsType(source, R.id.v2_tv_setting_language, "field 'v2TvSettingLanguage'", TextView.class);
        target.v2StSettingMessage = finder.findRequiredViewAsType(source, R.id.v2_st_setting_message, "field 'v2StSettingMessage'", Switch.class);
        target.v2TvSettingVersion = finder.findRequiredViewAsType(source, R.id.v2_tv_setting_version, "field 'v2TvSettingVersion'", TextView.class);
        target.v2TvSettingLogout = finder.findRequiredViewAsType(source, R.id.v2_tv_setting_logout, "field 'v2TvSettingLogout'", TextView.class);
    }


    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails fast, because target is null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.v2ToolbarLeftText = null;
        target.v2ToolbarTitle = null;
        target.v2TvSettingBill = null;
        target.v2TvSettingPay = null;
        target.v2TvSettingPwd = null;
        target.v2TvSettingSecurity = null;
        target.v2TvSettingLanguage = null;
        target.v2StSettingMessage = null;
        target.v2TvSettingVersion = null;
        target.v2TvSettingLogout = null;

        this.target = null;
    }
}
