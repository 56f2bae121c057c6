/*
 * Builds URL query strings from the session token, the device id and the current language index,
 * joined with "&". The three longer builders differ only in how many of the parameters they
 * append, always in the same order. None of them adds a leading "?" or "&", so the caller supplies
 * the separator.
 */
package brameza.commerce.config;

import brameza.commerce.utils.AppUtils;
import brameza.commerce.utils.LanguageManager;

public class QueryStringBuilder {

    private static String sourceTypeParam = "sourcetype=";
    private static String languageParam = "language=";
    private static String comeAppParam = "comeapp=1";
    private static String imeiParam = "IMEI=";

    /*
     * 生成带comeapp标记的URL Query，包含：
     * 1.sourcetype 2.IMEI 3.language index 4.comeapp
     */
    public static String buildFullQuery() {
        // For example, a token "abc", device id "d1" and language index 2 give
        // "sourcetype=abc&IMEI=d1&language=2&comeapp=1".
        String linker = "&";
        StringBuilder builder = new StringBuilder();
        builder.append(sourceTypeParam);
        builder.append(UserSessionManager.getInstance().getToken());
        builder.append(linker);
        builder.append(imeiParam);
        builder.append(AppUtils.getDeviceId());
        builder.append(linker);
        builder.append(languageParam);
        builder.append(LanguageManager.getInstance().getLanguageIndex());
        builder.append(linker);
        builder.append(comeAppParam);
        return builder.toString();
    }

    /*
    * 生成带Language的URL Query，包含：
    * 1.sourcetype 2.IMEI 3.language index
    */
    public static String buildQueryWithLanguage() {
        String linker = "&";
        StringBuilder builder = new StringBuilder();
        builder.append(sourceTypeParam);
        builder.append(UserSessionManager.getInstance().getToken());
        builder.append(linker);
        builder.append(imeiParam);
        builder.append(AppUtils.getDeviceId());
        builder.append(linker);
        builder.append(languageParam);
        builder.append(LanguageManager.getInstance().getLanguageIndex());
        return builder.toString();
    }

    /*
    * 生成带IMEI的URL Query，包含：
    * 1.sourcetype 2.IMEI
   */
    public static String buildQueryWithImei() {
        String linker = "&";
        StringBuilder builder = new StringBuilder();
        builder.append(sourceTypeParam);
        builder.append(UserSessionManager.getInstance().getToken());
        builder.append(linker);
        builder.append(imeiParam);
        builder.append(AppUtils.getDeviceId());
        return builder.toString();
    }

    /**
     * Returns only the language pair, such as "language=2", for URLs that need no session or
     * device parameters.
     */
    public static String buildLanguageQuery() {
        StringBuilder builder = new StringBuilder();
        builder.append(languageParam);
        builder.append(LanguageManager.getInstance().getLanguageIndex());
        return builder.toString();
    }
}
