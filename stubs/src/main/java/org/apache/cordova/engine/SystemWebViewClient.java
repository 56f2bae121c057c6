/*
 * Stand-in for Apache Cordova's SystemWebViewClient (cordova-android 6/7, not served; see
 * org.apache.cordova.CordovaPreferences): the WebViewClient of a SystemWebViewEngine, which apps
 * extend to route links.
 */
package org.apache.cordova.engine;

import android.webkit.WebViewClient;

public class SystemWebViewClient extends WebViewClient {
    protected final SystemWebViewEngine parentEngine;

    public SystemWebViewClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }
}
