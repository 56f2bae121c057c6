/*
 * Stand-in for Apache Cordova's CordovaWebViewImpl (cordova-android 6/7, not served; see
 * CordovaPreferences): a CordovaWebView over an engine. No plugins or JS exec bridge.
 */
package org.apache.cordova;

import android.view.View;

public class CordovaWebViewImpl implements CordovaWebView {
    private final CordovaWebViewEngine engine;

    public CordovaWebViewImpl(CordovaWebViewEngine engine) {
        this.engine = engine;
        engine.init(this);
    }

    @Override
    public CordovaPreferences getPreferences() {
        return engine.getPreferences();
    }

    @Override
    public View getView() {
        return engine.getView();
    }

    @Override
    public CordovaWebViewEngine getEngine() {
        return engine;
    }
}
