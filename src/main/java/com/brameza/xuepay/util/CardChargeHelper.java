package com.brameza.xuepay.util;

import android.content.Context;
import android.content.Intent;

import com.brameza.xuepay.entity.CardAccount;
import com.brameza.xuepay.entity.ObjMessage;
import com.google.common.base.Strings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import brameza.commerce.api.ApiConfig;
import brameza.commerce.views.WebOpenBeanAppActivity;

/** Opens the v2 screens' entries (apps, menus) as web pages in the web container. */
public final class CardChargeHelper {
    private CardChargeHelper() {
    }

    /** Posts the app's id to its page (the API host + its url), as the v1 home opens its apps. */
    public static void openWebPage(Context context, CardAccount app) {
        Intent intent = new Intent(context, WebOpenBeanAppActivity.class);
        intent.putExtra("param", "appid=" + Strings.nullToEmpty(app.getId()));
        intent.putExtra("param1", Strings.nullToEmpty(app.getUrl()));
        intent.putExtra("baseurl", ApiConfig.getApiBaseUrl());
        context.startActivity(intent);
    }

    /**
     * Opens a news item as the v1 home's news rows do (NewsHolder): its outside link as is, else the
     * server's news detail page with the item's id, title, detail and page names.
     */
    public static void openMessage(Context context, ObjMessage message) {
        Intent intent = new Intent(context, WebOpenBeanAppActivity.class);
        if (!Strings.isNullOrEmpty(message.getOutUrl())) {
            intent.putExtra("param1", "");
            intent.putExtra("param", "");
            intent.putExtra("baseurl", message.getOutUrl());
            intent.putExtra("title", message.getTitle());
            intent.putExtra("etitle", message.getEnglishTitle());
        } else {
            String title;
            try {
                title = URLEncoder.encode(Strings.nullToEmpty(message.getTitle()), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                title = "";
            }
            intent.putExtra("param1", "/Category/pPageDetails");
            intent.putExtra("param", "id=" + message.getId() + "&title=" + title
                    + "&newsdetailsname=" + message.getNewsDetailsName() + "&pagename=" + message.getPageName());
            intent.putExtra("baseurl", ApiConfig.getApiBaseUrl());
        }
        context.startActivity(intent);
    }
}
