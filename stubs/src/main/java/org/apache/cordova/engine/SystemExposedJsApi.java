/*
 * Stand-in for Apache Cordova's SystemExposedJsApi (cordova-android 6/7, not served; see
 * org.apache.cordova.CordovaPreferences): the "_cordovaNative" object a page's cordova.exec calls.
 * No bridge secret and no callbacks into the page: the answer is exec's return value.
 */
package org.apache.cordova.engine;

import android.webkit.JavascriptInterface;

import org.apache.cordova.PluginManager;

public class SystemExposedJsApi {
    private final PluginManager pluginManager;

    SystemExposedJsApi(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @JavascriptInterface
    public String exec(int bridgeSecret, String service, String action, String callbackId, String arguments) {
        return pluginManager.exec(service, action, arguments);
    }
}
