/*
 * Stand-in for Apache Cordova's CallbackContext (cordova-android 6/7, not served; see
 * CordovaPreferences): a plugin call's answer, handed back to the page as exec's return value.
 */
package org.apache.cordova;

public class CallbackContext {
    private String result;

    public void success() {
        result = "OK";
    }

    String getResult() {
        return result;
    }
}
