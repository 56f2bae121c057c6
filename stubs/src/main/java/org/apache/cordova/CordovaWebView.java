/*
 * Stand-in for Apache Cordova's CordovaWebView (cordova-android 6/7, not served; see
 * CordovaPreferences): the web view an activity hosts, through its engine.
 */
package org.apache.cordova;

import android.view.View;

import java.util.Map;

public interface CordovaWebView {
    /** Joins the engine, with the plugins named (service -> class). */
    void init(Map<String, String> pluginEntries);

    PluginManager getPluginManager();

    CordovaPreferences getPreferences();

    View getView();

    CordovaWebViewEngine getEngine();
}
