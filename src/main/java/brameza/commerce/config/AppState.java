package brameza.commerce.config;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONObject;

import brameza.commerce.api.ApiConfig;
import brameza.commerce.model.AuthModel;
import brameza.commerce.model.SchoolProfileModel;
import brameza.commerce.network.ApiCallback;
import brameza.commerce.network.ApiRequest;

/**
 * Static holder for the feature-flag string and server-supplied links. Everything here is static,
 * so it is shared process-wide and never reset in this class.
 */
public class AppState {
    private static AuthModel authModel = null;
    private static String authString = "";
    private static ResultCallback loadListener = null;

    public static void loadAuth() {
        // Only loads once. After the first call, later calls keep whatever fetchAuth stored, even
        // if storage has changed since.
        if (authModel == null) {
            authModel = AuthModel.load();
            authString = authModel.strAuth;
            // fall back to the default feature flags when the stored value is malformed
            if (authString.length() != 7) {
                authString = "1001110";
            }
        }
    }

    public static void fetchAuth() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("schoolid", SchoolProfileModel.load().getSchoolId());
        ApiRequest.request(Request.Method.POST, ApiConfig.getApiUrl(61), hashMap, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // A substring check on the whole JSON text. Any response containing "true"
                // anywhere is accepted, not only a success field.
                if (response != null && response.toString().contains("true")) {
                    authModel = new AuthModel(response);
                    authString = authModel.strAuth;
                    app.logging.AppLogger.info("首页功能点:%s", authString);
                    authModel.save();
                    // loadListener is never assigned in this class, so this stays null unless it
                    // is set elsewhere.
                    if (loadListener != null)
                        loadListener.onResult(10, 0, null);

                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Each flag reads one character of authString, where '1' means enabled. For "1001110", flag 1
     * is off, 2 is off, 4 is on and 6 is off. A string that is too short reads as disabled instead
     * of throwing. Flag 1 is the authorization the home screen's menus, apps, settings and tabs
     * ask for, 2 the auth code, 4 payment and 6 the language switch.
     */
    public static boolean isAuthorized() {
        return authString != null && authString.length() > 1 && authString.charAt(1) == '1';
    }

    public static boolean isAuthCodeEnabled() {
        return authString != null && authString.length() > 2 && authString.charAt(2) == '1';
    }
    public static boolean isPaymentEnabled() {
        return authString != null && authString.length() > 4 && authString.charAt(4) == '1';
    }

    public static boolean isLanguageSwitchEnabled() {
        return authString != null && authString.length() > 6 && authString.charAt(6) == '1';
    }

    /**
     * This and the getters below dereference authModel. They need loadAuth or a successful
     * fetchAuth to have run first.
     */
    public static String getShareContent() {
        return authModel.strShareContent + " : " +ApiConfig.getApiBaseUrl() + authModel.strDownUrl;

    }

    public static String getDownloadUrl() {
        return ApiConfig.getApiBaseUrl() + authModel.strDownUrl;
    }

    public static String getTel() {
        return authModel.strTel;
    }

    public static String getCopyRight() {
        return authModel.strCopyRight;
    }

    public static String getChangeLoginUrl() {
        return ApiConfig.getApiBaseUrl() + authModel.strChanggLoginUrl;
    }
    public static String getLogoutUrl() {
        return ApiConfig.getApiBaseUrl() + authModel.strLogoutUrl;
    }

    public static String getAnswerUrl(){
        return ApiConfig.getApiBaseUrl() + authModel.strAnswerUrl;
    }

    public static String getAccountUrl(){return ApiConfig.getApiBaseUrl() + "/PPage/Account";}

}
