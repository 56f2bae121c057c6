/*
 * Static wrapper over one private SharedPreferences file that holds strings, ints, booleans,
 * JSON-serialized objects and encrypted Parcel bytes. init must run before any other method, since
 * every method uses the static prefs field. Every write uses commit, which blocks until the data
 * is written.
 */
package brameza.commerce.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.util.Base64;

import java.lang.reflect.Type;

import com.brameza.xuepay.util.JsonUtil;

public class PrefsHelper {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        // Only the first non-null context sets prefs; later calls change nothing.
        if ((context != null) && (prefs == null))
            prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putParcel(String key, Parcel parcel) {
        SharedPreferences.Editor editor = prefs.edit();
        // The parcel's raw bytes are Base64-encoded and then passed through CryptoUtils.encrypt;
        // getParcel undoes these steps in reverse order.
        byte[] bytes = parcel.marshall();
        String value = Base64.encodeToString(bytes, Base64.DEFAULT);
        editor.putString(key, CryptoUtils.encrypt("", value));
        editor.commit();
    }

    public static void putObject(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        String string = JsonUtil.toJson(value);
        editor.putString(key, string);
        editor.commit();
    }

    /**
     * The cast is unchecked, so the result's type depends on what JsonUtil.fromJson builds for
     * classOfT.
     */
    public static <T> T getObject(String key, Class<T> classOfT) {
        String json = prefs.getString(key, "");
        Object object = JsonUtil.fromJson(json, classOfT);
        return (T)object;
    }
    /**
     * Takes a Type so that generic types such as a list of some class can be named, which a Class
     * object cannot express.
     */
    public static <T> T getObject(String key, Type typeOfT) {
        String json = prefs.getString(key, "");
        Object object = JsonUtil.fromJson(json, typeOfT);
        return (T)object;
    }

    public static String getString(String key) {
        String result = "";
        // A missing key gives an empty string, never null.
        if (contains(key)) {
            result = prefs.getString(key, "");
        }
        return result;
    }

    public static boolean getBoolean(String key) {
        boolean res = false;
        if (contains(key)) {
            res = prefs.getBoolean(key, false);
        }
        return res;
    }

    /**
     * Unlike getBoolean, a missing key reads as true.
     */
    public static boolean getBooleanDefaultTrue(String key) {
        boolean res = true;
        if (contains(key)) {
            res = prefs.getBoolean(key, true);
        }
        return res;
    }

    public static Parcel getParcel(String key) {
        Parcel parcel = Parcel.obtain();
        if (contains(key)) {
            String value = prefs.getString(key, "");
            if (!value.equals("")) {
                String decryptValue = CryptoUtils.decrypt("", value);
                byte[] bytes = Base64.decode(decryptValue.getBytes(), Base64.DEFAULT);
                parcel.unmarshall(bytes, 0, bytes.length);
                // Rewinds to position 0 so that the caller reads from the first value.
                parcel.setDataPosition(0);
                return parcel;
            }
        }
        // Null when the key is missing or holds an empty string.
        return null;
    }

    public static void remove(String key){
        // Removing an absent key does nothing.
        if (prefs.contains(key)) {
            prefs.edit().remove(key).commit();
        }
    }

    public static boolean contains(String key) {
        if (prefs.contains(key)) {
            return true;
        }
        return false;
    }

}
