/*
 * Stand-in for Apache Cordova's SystemWebViewEngine (cordova-android 6/7, not served; see
 * org.apache.cordova.CordovaPreferences): a SystemWebView with JavaScript and DOM storage on and a
 * SystemWebViewClient; the page reaches the plugins through "_cordovaNative" (SystemExposedJsApi).
 */
package org.apache.cordova.engine;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;

public class SystemWebViewEngine implements CordovaWebViewEngine {
    protected final SystemWebView webView;
    protected final CordovaPreferences preferences;
    protected CordovaWebView parentWebView;

    public SystemWebViewEngine(SystemWebView webView, CordovaPreferences preferences) {
        this.webView = webView;
        this.preferences = preferences;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void init(CordovaWebView parentWebView) {
        this.parentWebView = parentWebView;
        webView.parentEngine = this;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new SystemWebViewClient(this));
        webView.addJavascriptInterface(new SystemExposedJsApi(parentWebView.getPluginManager()), "_cordovaNative");
    }

    @Override
    public CordovaWebView getCordovaWebView() {
        return parentWebView;
    }

    @Override
    public CordovaPreferences getPreferences() {
        return preferences;
    }

    @Override
    public View getView() {
        return webView;
    }
}
