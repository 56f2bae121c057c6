/*
 * Deprecated settings screen that inflates its layout and binds the toolbar texts, the message
 * switch and the setting rows. It attaches no listeners and fills in no values, so it shows only
 * what the layout itself defines.
 */
package com.brameza.xuepay.ui.activity;

import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import brameza.commerce.R;
import brameza.commerce.views.BaseActivity;

@Deprecated
public class V2SettingActivity extends BaseActivity {

    @BindView(R.id.v2_toolbar_title) TextView v2ToolbarTitle;
    @BindView(R.id.v2_toolbar_left_text) TextView v2ToolbarLeftText;
    @BindView(R.id.v2_st_setting_message) Switch v2StSettingMessage;
    @BindView(R.id.v2_tv_setting_bill) TextView v2TvSettingBill;
    @BindView(R.id.v2_tv_setting_pay) TextView v2TvSettingPay;
    @BindView(R.id.v2_tv_setting_pwd) TextView v2TvSettingPwd;
    @BindView(R.id.v2_tv_setting_security) TextView v2TvSettingSecurity;
    @BindView(R.id.v2_tv_setting_language) TextView v2TvSettingLanguage;
    @BindView(R.id.v2_tv_setting_version) TextView v2TvSettingVersion;
    @BindView(R.id.v2_tv_setting_logout) TextView v2TvSettingLogout;
    /**
     * Binding must come after setContentView, because the views are looked up in the layout it
     * inflates.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_setting);
        ButterKnife.bind(this);
    }
}
