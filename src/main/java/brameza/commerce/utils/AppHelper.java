package brameza.commerce.utils;

import android.content.Context;

/**
 * App-wide holder of the application context and the key the app starts it with.
 */
public class AppHelper {
    private static final AppHelper instance = new AppHelper();
    private Context context;
    private String key;

    public static AppHelper getInstance() {
        return instance;
    }

    public void init(Context context, String key) {
        this.context = context.getApplicationContext();
        this.key = key;
    }
}
