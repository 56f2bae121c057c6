/*
 * Stand-in for Apache Cordova's CordovaWebView (cordova-android 6/7, not served; see
 * CordovaPreferences): the web view an activity hosts, through its engine.
 */
package org.apache.cordova;

import android.view.View;

public interface CordovaWebView {
    CordovaPreferences getPreferences();

    View getView();

    CordovaWebViewEngine getEngine();
}
