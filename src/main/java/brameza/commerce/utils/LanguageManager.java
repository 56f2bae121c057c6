/*
 * Keeps the chosen language code in a static cache backed by PrefsHelper and applies it either to
 * the application's resources or to a wrapped context. getLanguageCode loads the saved code
 * lazily, so PrefsHelper must be initialized before the first call. A missing code or zh counts as
 * the default language at index 0; any other code is index 1.
 */
package brameza.commerce.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

import brameza.commerce.application.XuePayApplication;

public class LanguageManager {
    /**
     * Shared by all calls; empty means not loaded yet, so an empty saved value is read again on
     * each call.
     */
    private static String languageCode = "";
    private static LanguageManager instance = new LanguageManager();
    /**
     * Taken from the application object when the class loads and the singleton is built.
     */
    private  Context context =  XuePayApplication.getInstance();

    private LanguageManager() {

    }

    public static LanguageManager getInstance() {
        return instance;
    }

    private static String getLanguageCode() {
        if (languageCode.equals("")) {
            // PrefsHelper.getString returns an empty string for an absent key, which leaves the
            // cache unloaded.
            languageCode = PrefsHelper.getString("CurrentLanguage");
        }

        if (languageCode.equals("")) {
            languageCode = "";
        }
        return languageCode;
    }

    public boolean isDefaultLanguage() {
        String code = getLanguageCode();
        if (code.equals("") || code.equals("zh")) {
            return true;
        } else {
            return false;
        }
    }

    public int getLanguageIndex() {
        if (isDefaultLanguage())
            return 0;
        else
            return 1;
    }

    public void applyLocale() {
        // Changes the application's resources in place through updateConfiguration, so later
        // lookups through this context use the new locale.
        Locale locale = new Locale(getLanguageCode());
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    public void setLanguage(String language) {
        // The cache is set before saving, so applyLocale sees the new code without reading
        // preferences again.
        languageCode = language;
        PrefsHelper.putString("CurrentLanguage", language);
        applyLocale();
    }

    public static Context wrapContext(Context baseContext,String code) {
        // Below API 24 the base context is returned unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return wrapContextApi24(baseContext,code);
        }
        return baseContext;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context wrapContextApi24(Context context, String code) {
        Resources resources = context.getResources();
        // The locale comes from the saved code; createConfigurationContext returns a new context
        // that uses it, and the base context is not changed.
        Locale locale = new Locale(getLanguageCode());
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        context = context.createConfigurationContext(configuration);
        return context;
    }
}
