/*
 * Stand-in for Apache Cordova's CordovaWebViewEngine (cordova-android 6/7, not served; see
 * CordovaPreferences): the WebView behind a CordovaWebView.
 */
package org.apache.cordova;

import android.view.View;

public interface CordovaWebViewEngine {
    /** Joins the engine to the CordovaWebView it serves. */
    void init(CordovaWebView parentWebView);

    CordovaWebView getCordovaWebView();

    CordovaPreferences getPreferences();

    View getView();
}
