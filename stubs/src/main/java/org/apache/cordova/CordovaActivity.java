/*
 * Stand-in for Apache Cordova's CordovaActivity (cordova-android 6/7, not served; see
 * CordovaPreferences). onCreate reads the preferences of res/xml/config.xml; init() makes the web
 * view (makeWebView) and lays it out (createViews).
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.xmlpull.v1.XmlPullParser;

public class CordovaActivity extends Activity {
    protected CordovaWebView appView;
    protected CordovaPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loadConfig();
        super.onCreate(savedInstanceState);
    }

    /** The preference elements of res/xml/config.xml. */
    protected void loadConfig() {
        preferences = new CordovaPreferences();
        int id = getResources().getIdentifier("config", "xml", getPackageName());
        if (id == 0) {
            return;
        }
        try (XmlResourceParser xml = getResources().getXml(id)) {
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG && "preference".equals(xml.getName())) {
                    preferences.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("res/xml/config.xml can't be read", e);
        }
    }

    protected void init() {
        appView = makeWebView();
        createViews();
    }

    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(new SystemWebViewEngine(new SystemWebView(this), preferences));
    }

    protected void createViews() {
        setContentView(appView.getView());
    }
}
