package com.brameza.xuepay.ui.activity;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import brameza.commerce.R;
import brameza.commerce.views.BaseActivity;

/** The v2 settings page: a toolbar over its content. */
public class SettingsActivity extends BaseActivity {
    @BindView(R.id.coordinator_layout) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.toolbar) Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xp_activity_settings);
        ButterKnife.bind(this);
    }
}
