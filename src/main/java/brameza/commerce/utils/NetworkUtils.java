package brameza.commerce.utils;

import android.content.Context;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        return ApkUpdater.isNetworkAvailable(context);
    }
}
