package calbenor.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Named string lists (such as the user's card accounts, "ACCOUNTLIST") kept in preferences.
 */
public class ListConfig {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("ListConfig", Context.MODE_PRIVATE);
    }

    public static void putList(String key, List<String> list) {
        prefs.edit().putString(key, new JSONArray(list).toString()).apply();
    }

    public static List<String> getList(String key) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
