package com.brameza.xuepay.util;

import android.content.Context;
import android.content.Intent;

import com.brameza.xuepay.entity.CardAccount;
import com.google.common.base.Strings;

import brameza.commerce.api.ApiConfig;

/** Opens the v2 screens' entries (apps, menus) as web pages in the web container. */
public final class CardChargeHelper {
    /** Named by class name until the web container (views/W*) is in the build. */
    static final String WEB_PAGE = "brameza.commerce.views.WebOpenBeanAppActivity";

    private CardChargeHelper() {
    }

    /** Posts the app's id to its page (the API host + its url), as the v1 home opens its apps. */
    public static void openWebPage(Context context, CardAccount app) {
        Intent intent = new Intent().setClassName(context, WEB_PAGE);
        intent.putExtra("param", "appid=" + Strings.nullToEmpty(app.getId()));
        intent.putExtra("param1", Strings.nullToEmpty(app.getUrl()));
        intent.putExtra("baseurl", ApiConfig.getApiBaseUrl());
        context.startActivity(intent);
    }
}
