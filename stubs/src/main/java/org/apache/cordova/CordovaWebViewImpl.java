/*
 * Stand-in for Apache Cordova's CordovaWebViewImpl (cordova-android 6/7, not served; see
 * CordovaPreferences): a CordovaWebView over an engine and the plugins it serves to the page.
 */
package org.apache.cordova;

import android.view.View;

import java.util.Map;

public class CordovaWebViewImpl implements CordovaWebView {
    private final CordovaWebViewEngine engine;
    private PluginManager pluginManager;

    public CordovaWebViewImpl(CordovaWebViewEngine engine) {
        this.engine = engine;
    }

    @Override
    public void init(Map<String, String> pluginEntries) {
        pluginManager = new PluginManager(pluginEntries);
        engine.init(this);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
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
