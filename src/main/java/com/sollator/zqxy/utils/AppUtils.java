package com.sollator.zqxy.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sollator.zqxy.databean.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Helpers of the gate screens (not brameza.commerce.utils.AppUtils).
 */
public class AppUtils {
    /** Key of the gate user's JSON in the screens' preferences. */
    public static final String USER_INFO = "user_info";

    /** The user the gate screen saved; a user never saved is one in no project. */
    public static UserInfo getUserInfo(SharedPreferences preferences) {
        return new Gson().fromJson(preferences.getString(USER_INFO, "{}"), UserInfo.class);
    }

    /** "2024-03-01T08:15:30" as "2024-03-01 08:15"; other text is returned as it came. */
    public static String formatDateTime(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(dateTime));
        } catch (Exception e) {
            return dateTime;
        }
    }
}
