package com.brameza.xuepay.util;

import android.content.Context;
import android.content.Intent;

import com.brameza.xuepay.entity.CardAccount;
import com.google.common.base.Strings;

import brameza.commerce.api.ApiConfig;
import brameza.commerce.views.WebOpenBeanAppActivity;

/** Recharges a campus card's e-account: its recharge page in the web container. */
public final class ChargeHelper {
    private ChargeHelper() {
    }

    /** Posts the account number to the account's recharge page (the API host + its url). */
    public static void charge(Context context, CardAccount account) {
        Intent intent = new Intent(context, WebOpenBeanAppActivity.class);
        intent.putExtra("param", "account=" + Strings.nullToEmpty(account.getId()));
        intent.putExtra("param1", Strings.nullToEmpty(account.getUrl()));
        intent.putExtra("baseurl", ApiConfig.getApiBaseUrl());
        context.startActivity(intent);
    }
}
