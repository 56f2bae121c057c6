/*
 * Stand-in for Apache Cordova's CordovaPreferences (cordova-android 6/7; not served: Maven Central
 * has only 10.x and later, whose CordovaActivity extends AndroidX's AppCompatActivity and does not
 * fit this support-library app). The preferences of res/xml/config.xml, names case-insensitive.
 */
package org.apache.cordova;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CordovaPreferences {
    private final Map<String, String> prefs = new HashMap<>();

    public void set(String name, String value) {
        prefs.put(name.toLowerCase(Locale.ENGLISH), value);
    }

    public boolean contains(String name) {
        return prefs.containsKey(name.toLowerCase(Locale.ENGLISH));
    }

    /** A decimal or 0x-hex value (colours such as 0xff000000 included), else the default. */
    public int getInteger(String name, int defaultValue) {
        String value = prefs.get(name.toLowerCase(Locale.ENGLISH));
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.decode(value).intValue();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
