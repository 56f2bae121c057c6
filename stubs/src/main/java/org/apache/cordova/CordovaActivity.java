/*
 * Stand-in for Apache Cordova's CordovaActivity (cordova-android 6/7, not served; see
 * CordovaPreferences). onCreate reads the preferences of res/xml/config.xml; init() makes the web
 * view (makeWebView) with the plugins of config.xml's features and lays it out (createViews).
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class CordovaActivity extends Activity {
    protected CordovaWebView appView;
    protected CordovaPreferences preferences;
    /** config.xml's features: service name -> plugin class (its android-package param). */
    protected final Map<String, String> pluginEntries = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loadConfig();
        super.onCreate(savedInstanceState);
    }

    /** The preference and feature elements of res/xml/config.xml. */
    protected void loadConfig() {
        preferences = new CordovaPreferences();
        int id = getResources().getIdentifier("config", "xml", getPackageName());
        if (id == 0) {
            return;
        }
        try (XmlResourceParser xml = getResources().getXml(id)) {
            String feature = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG && "preference".equals(xml.getName())) {
                    preferences.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                } else if (event == XmlPullParser.START_TAG && "feature".equals(xml.getName())) {
                    feature = xml.getAttributeValue(null, "name");
                } else if (event == XmlPullParser.START_TAG && "param".equals(xml.getName()) && feature != null
                        && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    pluginEntries.put(feature, xml.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("res/xml/config.xml can't be read", e);
        }
    }

    protected void init() {
        appView = makeWebView();
        appView.init(pluginEntries);
        createViews();
    }

    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(new SystemWebViewEngine(new SystemWebView(this), preferences));
    }

    protected void createViews() {
        setContentView(appView.getView());
    }
}
