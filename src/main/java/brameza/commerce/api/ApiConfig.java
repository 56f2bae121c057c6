/*
 * Holds the app's server addresses in one shared instance and joins them with numbered endpoint
 * paths to build request URLs. The constructor fills the id-to-path table, picks the main server
 * by the test flag, then lets the campus.server system property repoint every host. Static getters
 * read the shared instance, and setters change hosts or paths later unless configurable is false.
 * Most vision paths start with a slash because the vision host keeps no trailing slash, while the
 * other hosts end in one.
 */
package brameza.commerce.api;

import android.util.SparseArray;

import brameza.commerce.utils.AppUtils;

public class ApiConfig {
    private static boolean isTestEnv;
    /**
     * Created when the class loads, so every static method works on the same object without any
     * setup call.
     */
    private static ApiConfig instance = new ApiConfig();
    private static boolean useLocalHost;
    /**
     * Gate for the host, path and channel setters: when false they return without changing
     * anything. setSocketUrl does not check it.
     */
    private boolean configurable;
    /**
     * Maps numeric endpoint ids to paths. The ids are sparse (0 to 33 except 17, then 50, 60 to
     * 64, 70 to 75, 80 and 81), and some ids share one path, such as 9 and 12, or 30 and 80.
     */
    private SparseArray<String> endpoints;
    private String serverUrl = "http://203.0.113.10:80/xzxin_server/";
    private String channelKey;
    private String apiHost;
    private String phoneHost;
    private String operatorPath;
    private String payPath;
    private String socketUrl;
    private String visionCloudHost;

    private ApiConfig() {
        this.configurable = true;
        this.channelKey = "";
        this.apiHost = "http://172.16.24.142:8898/";
        this.phoneHost = "http://172.16.21.27:9001/";
        this.operatorPath = "PhoneOperation/MobileOperator";
        this.payPath = "PhonePay/MobilePayCommon";
        this.socketUrl = "";
        this.visionCloudHost = "https://v2-auth-api.visioncloudapi.com";
        this.endpoints = new SparseArray<>();
        this.endpoints.put(0, "sys_user/register.do");
        this.endpoints.put(1, "sys_user/isIMUser.do");
        this.endpoints.put(2, "sys_config/findSysVersion.do");
        this.endpoints.put(3, "sys_config/findschoolconfig.do");
        this.endpoints.put(4, "sys_config/findallpageconfig.do");
        this.endpoints.put(5, "sys_config/findmyactions.do");
        this.endpoints.put(6, "sys_config/addmyaction.do");
        this.endpoints.put(7, "sys_config/removemyaction.do");
        this.endpoints.put(60, "sys_config/findmenuconfig.do");
        this.endpoints.put(8, "sys_user/qry_registered_user_List.do");
        this.endpoints.put(9, "sys_user/Authentication.do");
        this.endpoints.put(10, "user/user_authentication.do");
        this.endpoints.put(11, "user/UserDeleteFriend.do");
        this.endpoints.put(12, "sys_user/Authentication.do");
        this.endpoints.put(13, "user/queryByUser_code.do");
        this.endpoints.put(14, "user/query_applicants.do");
        this.endpoints.put(23, "UserGroup/getUserByUid.do");
        // Id 15 maps to an empty path, so getServerUrl(15) returns the bare server base.
        this.endpoints.put(15, "");
        this.endpoints.put(26, "UserGroup/getUserByCode.do");
        this.endpoints.put(16, "brameza.mobile.getpaylist");
        this.endpoints.put(18, "Order/GetQrcodeOrder");
        this.endpoints.put(19, "NoBase/GetAccountListBySno");
        this.endpoints.put(20, "NoBase/GetBelieveInfoBySno");
        this.endpoints.put(21, "T_Json/GetMessageByPage");
        this.endpoints.put(22, "brameza.pay.getbarcode");
        this.endpoints.put(25, "NoBase/GetAppIntefaceProgramList");
        this.endpoints.put(24, "NoBase/TPGetAppList");
        this.endpoints.put(28, "Believe/GetDecryptBelieveInfo");
        this.endpoints.put(27, "NoBase/GetPhotoBySno");
        this.endpoints.put(29, "sys_user/update_img.do");
        this.endpoints.put(50, "sys_user/isBindingorOpen.do");
        this.endpoints.put(30, "NoBase/GetInfoByToken");
        this.endpoints.put(31, "brameza.mobile.getpaylistbarcode");
        this.endpoints.put(32, "app_update_service/app_update_list.do");
        this.endpoints.put(61, "NoBase/GetSoftAuthNew");
        this.endpoints.put(62, "school_info/generalSchool.do");
        this.endpoints.put(63, "NoBase/GetCardStatusByAccount");
        this.endpoints.put(64, "QrCode/ComeQrCode");
        this.endpoints.put(73, "/resource/image/file");
        this.endpoints.put(74, "/ocr/idcard/stateless");
        this.endpoints.put(75, "/identity/liveness_image_verification");
        this.endpoints.put(70, "/user_identity/isVerified.do");
        this.endpoints.put(71, "user_identity/registerUserIdentity.do");
        this.endpoints.put(72, "common/UpAuthenticationFlag");
        this.endpoints.put(80, "NoBase/GetInfoByToken");
        this.endpoints.put(33, "/nobase/CheckQueryPasswd");
        this.endpoints.put(81, "/UpFile/GetListByPid");
        // Runs before the campus.server check so that the property, when set, overrides whichever
        // server was chosen here.
        selectServerUrl();
        // the campus.server setting (a base URL) points every host at one server, e.g. the stand-in
        String campusServer = System.getProperty("campus.server");
        if (campusServer != null) {
            // The property value must end with a slash, because the server folder is appended to
            // it directly.
            this.serverUrl = campusServer + "xzxin_server/";
            this.apiHost = campusServer;
            this.phoneHost = campusServer;
            // Strips one trailing slash so that slash-led vision paths such as id 74 join without
            // a double slash.
            this.visionCloudHost = campusServer.replaceFirst("/$", "");
        }
    }

    private void selectServerUrl() {
        if (isTestEnv) {
            this.serverUrl = "http://203.0.113.20:3081/xzxin_server/";
        } else {
            this.serverUrl = "http://www.campuspay.example/xzxin_server/";
        }
    }

    /**
     * Joins the server base with the id's path. An id missing from the table, such as 17, gets
     * null from SparseArray, and string concatenation turns that into the text null.
     */
    public static String getServerUrl(int endpoint) {
        return instance.serverUrl + instance.endpoints.get(endpoint);
    }

    public static String getApiUrl(int endpointId) {
        return instance.apiHost + instance.endpoints.get(endpointId);
    }

    /**
     * Returns the fixed local base when useLocalHost is set, otherwise the current apiHost.
     */
    public static String getApiBaseUrl() {
        if (useLocalHost) {
            return "http://172.16.24.142:8898/";
        }
        return instance.apiHost;
    }

    public static String getVisionUrl(int endpointId) {
        return instance.visionCloudHost + instance.endpoints.get(endpointId);
    }

    /** An outside service's URL (Baidu AI), on the campus.server host when that setting is given. */
    public static String getExternalUrl(String url) {
        String campusServer = System.getProperty("campus.server");
        // The regex replaces the scheme, host and first slash with the property value, and the
        // rest of the path is appended after it. A URL with no slash after its host does not match
        // and is returned unchanged.
        return campusServer == null ? url : url.replaceFirst("^https?://[^/]+/", campusServer);
    }

    public static String getOperatorUrl() {
        // A path that starts with http is treated as a complete URL and returned as it is.
        // Otherwise it is appended to phoneHost, which the default and setPhoneHost both end with
        // a slash.
        if (instance.operatorPath.startsWith("http")) {
            return instance.operatorPath;
        }
        return instance.phoneHost + instance.operatorPath;
    }

    public static String getPayUrl() {
        // Same rule as getOperatorUrl, applied to payPath.
        if (instance.payPath.startsWith("http")) {
            return instance.payPath;
        }
        return instance.phoneHost + instance.payPath;
    }

    public static void setApiHost(String host) {
        if (!instance.configurable) {
            return;
        }
        instance.apiHost = host;
        // Appends a missing trailing slash so that relative endpoint paths join correctly; for
        // example, a host given as h becomes h/.
        if (!instance.apiHost.endsWith("/")) {
            ApiConfig apiConfig = instance;
            apiConfig.apiHost += "/";
        }
    }

    public static void setPhoneHost(String host) {
        if (!instance.configurable) {
            return;
        }
        instance.phoneHost = host;
        if (!instance.phoneHost.endsWith("/")) {
            ApiConfig apiConfig = instance;
            apiConfig.phoneHost += "/";
        }
    }

    public static void setOperatorPath(String path) {
        if (!instance.configurable) {
            return;
        }
        instance.operatorPath = path;
    }

    public static void setPayPath(String path) {
        if (!instance.configurable) {
            return;
        }
        instance.payPath = path;
    }

    public static void setChannelKey(String key) {
        if (!instance.configurable) {
            return;
        }
        instance.channelKey = key;
    }

    public static void setSocketUrl(String url) {
        if (url == null || !url.startsWith("ws://")) {
            return;
        }
        instance.socketUrl = url;
    }

    public static String getSocketUrl() {
        // With no socket URL set, builds a ws address on port 2016 from what AppUtils.extractHost
        // returns for phoneHost. It returns an empty string when phoneHost is null.
        if (instance.socketUrl == null || instance.socketUrl.equals("")) {
            return instance.phoneHost != null ? "ws://" + AppUtils.extractHost(instance.phoneHost) + ":2016" : "";
        }
        return instance.socketUrl;
    }

    /**
     * Returns the raw path for an id, or null when the id has no entry.
     */
    public static String getEndpoint(int endpoint) {
        return instance.endpoints.get(endpoint);
    }
}
