/*
 * Stand-in for Apache Cordova's SystemWebView (cordova-android 6/7, not served; see
 * org.apache.cordova.CordovaPreferences): the android WebView of a SystemWebViewEngine.
 */
package org.apache.cordova.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.apache.cordova.CordovaWebView;

public class SystemWebView extends WebView {
    SystemWebViewEngine parentEngine;

    public SystemWebView(Context context) {
        this(context, null);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CordovaWebView getCordovaWebView() {
        return parentEngine == null ? null : parentEngine.getCordovaWebView();
    }
}
