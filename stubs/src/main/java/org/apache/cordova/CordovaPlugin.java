/*
 * Stand-in for Apache Cordova's CordovaPlugin (cordova-android 6/7, not served; see
 * CordovaPreferences): a native service a page calls by name through the JS exec bridge
 * (engine.SystemExposedJsApi), as config.xml's feature names it.
 */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
    /** Runs action with the page's arguments; false for an action the plugin does not know. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }
}
