/*
 * Stand-in for Apache Cordova's PluginManager (cordova-android 6/7, not served; see
 * CordovaPreferences): the plugins config.xml's features name (service -> class), made on first
 * call and kept.
 */
package org.apache.cordova;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class PluginManager {
    private final Map<String, String> classes;
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();

    public PluginManager(Map<String, String> classes) {
        this.classes = classes;
    }

    /** The plugin's answer to the page's call, or an error for an unknown service or action. */
    public String exec(String service, String action, String arguments) {
        try {
            CordovaPlugin plugin = plugins.get(service);
            if (plugin == null) {
                if (!classes.containsKey(service)) {
                    return "ERROR:no service " + service;
                }
                plugin = (CordovaPlugin) Class.forName(classes.get(service)).newInstance();
                plugins.put(service, plugin);
            }
            CallbackContext callback = new CallbackContext();
            if (!plugin.execute(action, new JSONArray(arguments), callback)) {
                return "ERROR:no action " + action;
            }
            return callback.getResult();
        } catch (Exception e) {
            return "ERROR:" + e;
        }
    }
}
