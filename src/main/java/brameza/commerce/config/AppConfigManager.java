/*
 * Keeps one shared copy of the school's configuration, the app list, the app types and the menu
 * items. It fills that copy first from local storage and then from the server, and reports each
 * change to registered ResultCallback listeners as (type, status, result). loadAll starts the
 * chain: the school profile reply resets the service hosts, refreshes the user and requests the
 * app list plus two versioned profile checks. In updateSysProfile those checks decide whether the
 * app-type and menu lists are fetched again. Each successful list fetch stores its raw JSON array
 * in preferences so the restore methods can rebuild the same list offline. The result types used
 * are 0 apps, 4 menu, 5 app types, 6 school profile status and 7 view config.
 */
package brameza.commerce.config;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.model.AppBean;
import brameza.commerce.model.AppBean2;
import brameza.commerce.model.AppType;
import brameza.commerce.model.MenuItemModel;
import brameza.commerce.model.SchoolProfileModel;
import brameza.commerce.model.SysProfileModel;
import brameza.commerce.model.VersionBean;
import brameza.commerce.network.ApiCallback;
import brameza.commerce.network.ApiRequest;
import brameza.commerce.utils.AppUtils;
import brameza.commerce.utils.ParamSigner;
import brameza.commerce.utils.PrefsHelper;
import app.logging.AppLogger;

public class AppConfigManager {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * fields below.
     */
    private static AppConfigManager instance = new AppConfigManager();
    /**
     * These three keys are sent to the server as "servicetype" and also name the stored copies
     * that SysProfileModel saves and loads; getSysProfile and updateSysProfile pick a cached
     * profile by comparing against them.
     */
    private static String sysProfileKey = "0201";
    private static String appTypeProfileKey = "0202";
    private static String menuProfileKey = "0203";
    public SchoolProfileModel schoolProfile;
    /**
     * Null until loadAllAppList succeeds with data or restoreAllAppList finds a cache;
     * updateSysProfile treats null or empty as a reason to fetch the list.
     */
    ArrayList<AppType> appTypes;
    /**
     * Holds the actions of every app type whose panel type is "20002" and is rebuilt each time
     * appTypes is.
     */
    ArrayList<AppBean2> quickAppActions;
    /**
     * Loaded lazily from storage by getSysProfile and replaced only when the server returns a
     * different version.
     */
    private SysProfileModel sysProfile;
    private SysProfileModel appTypeProfile;
    private SysProfileModel menuProfile;
    /**
     * Changed in place by loadAppList and restoreAppList, so the list returned by getApps and sent
     * with type 0 notifications reflects later reloads.
     */
    private List<AppBean> apps = new ArrayList<>();
    private List<MenuItemModel> menuItems = new ArrayList<>();
    /**
     * The application context, used here only to read string resources for error messages.
     */
    private Context context = XuePayApplication.getInstance();
    private List<ResultCallback> listeners = new ArrayList<>();

    private AppConfigManager() {

    }

    public static AppConfigManager getInstance() {
        return instance;
    }

    /**
     * contains compares with equals, so adding the same listener twice leaves one entry and it is
     * notified once per event.
     */
    public void addListener(ResultCallback l) {
        if (listeners.contains(l)) {
            return;
        }
        listeners.add(l);
    }

    public void removeListener(ResultCallback l) {
        if (listeners.contains(l)) {
            listeners.remove(l);
        }
    }

    /**
     * Calls the listeners in registration order on the calling thread; status 0 means success and
     * a non-zero status means failure, and the result is a list, a view config, a message string
     * or null depending on the type.
     */
    private void notifyListeners(int type, int status, Object result) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onResult(type, status, result);
        }

    }

    public String getSchoolLogo() {
        if (schoolProfile != null)
            return schoolProfile.getLogo();
        return null;
    }

    /**
     * run() is called directly, so this body runs synchronously on the caller's thread and only
     * the network replies arrive later. The stored school profile is loaded and its hosts applied
     * before any request goes out, so the requests reach the last known servers. The cached lists
     * are restored so listeners, including the type 4 menu notification, get data before the
     * server answers.
     */
    public void loadAll(final String schoolId) {
        Runnable runnable;
        runnable = new Runnable() {
            @Override
            public void run() {
                schoolProfile = SchoolProfileModel.load();
                applyServiceUrls();
                // Under the system key a reply only replaces sysProfile; no list reload follows.
                loadSysProfile(schoolId, sysProfileKey);

                // The app-type and menu profile checks are not started here; they are chained from
                // this request's reply so they use the school id the server returns.
                loadSchoolProfile(schoolId);
                // 读取本地缓存的列表

                restoreAppList();
                restoreAllAppList();
                restoreMenuList();
                notifyListeners(4, 0, menuItems);
            }
        };
        runnable.run();
    }

    /**
     * Sends the cached version for the service type so the server can answer without "data" when
     * nothing changed. For example, a stored profile at "2.1.0" sends version=2.1.0, while no
     * stored profile or an empty version sends the default "1.0.0".
     */
    private void loadSysProfile(String schoolId, final String serviceType) {
        SysProfileModel sysProfile = getSysProfile(serviceType);

        final HashMap<String, String> map = new HashMap<>();
        map.put("schoolid", schoolId);
        map.put("servicetype", serviceType);
        if (sysProfile != null && !sysProfile.getVersion().equals("")) {
            // Both branches send the version under the same parameter name.
            map.put("version", sysProfile.getVersion());
        } else {
            map.put("version", "1.0.0");
        }

        // The map built above goes through ParamSigner, and the signed copy is what gets sent.
        HashMap<String, String> signedMap = ParamSigner.sign(map);
        ApiRequest.send(Request.Method.POST, ApiConfig.getApiUrl(2),
                signedMap, new ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject sysprofile) {
                        if (sysprofile != null
                                && sysprofile.has("retcode")) {
                            AppLogger.debug("loadSysProfile json:%s %s", serviceType, sysprofile.toString());
                            try {
                                String retcode = sysprofile.getString("retcode");
                                if (retcode.equals("0")) {
                                    //获取成功
                                    SysProfileModel sysProfileModel = null;
                                    if (sysprofile.has("data")) {
                                        JSONObject data = sysprofile.getJSONObject("data");
                                        sysProfileModel = new SysProfileModel(data);
                                    } else {
                                        AppLogger.info("loadSysProfile:%s %s", serviceType, " 所对应的系统配置已经是最新");
                                    }
                                    // A reply without "data" passes null, which updateSysProfile
                                    // treats as no change; for the app-type and menu keys it can
                                    // still start a list fetch when those lists are empty.
                                    updateSysProfile(serviceType, sysProfileModel);
                                } else if (retcode.equals("-1")) {
                                    //获取失败
                                    AppLogger.info("loadSysProfile:%s %s", "获取系统配置失败", serviceType);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                });
    }

    private void loadSchoolProfile(String schoolId) {
        final HashMap<String, String> map = new HashMap<>();
        // An empty school id is replaced with a fixed default id, so the request always carries
        // one.
        if (schoolId.equals("")) {
            map.put("schoolid", "9910697");
        } else {
            map.put("schoolid", schoolId);
        }
        map.put("app_type", "1002");
        HashMap<String, String> signedMap = ParamSigner.sign(map);
        ApiRequest.send(Request.Method.POST, ApiConfig.getApiUrl(3),
                signedMap, new ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject resultJson) {
                        if (resultJson != null && resultJson.has("retcode")) {
                            AppLogger.debug("loadSchoolProfile json:%s", resultJson.toString());
                            try {
                                String retcode = resultJson.getString("retcode");
                                if (retcode.equals("0")) {
                                    //获取成功
                                    if (resultJson.has("data")) {
                                        JSONArray array = resultJson.getJSONArray("data");
                                        // Only the first element becomes the school profile; an
                                        // empty array keeps the previous profile and sends no type
                                        // 7 notification.
                                        if (array != null && array.length() > 0) {
                                            AppLogger.debug("loadSchoolProfile:%s", array.getJSONObject(0).toString());
                                            schoolProfile = new SchoolProfileModel(array.getJSONObject(0));
                                            // It is saved so the next loadAll can restore it, and
                                            // the hosts are applied again because the new profile
                                            // may carry different URLs.
                                            schoolProfile.save();
                                            applyServiceUrls();
                                            notifyListeners(7, 0, schoolProfile.viewconfig);
                                        }
                                    } else {
                                        AppLogger.info("loadSchoolProfile:%s", "学校配置为空");
                                    }
                                    // Type 6 status 0 is sent whenever retcode is "0", even when
                                    // "data" is missing or empty; the calls after it then use
                                    // whichever schoolProfile is current, either the stored one or
                                    // the new one.
                                    notifyListeners(6, 0, null);
                                    UserSessionManager.getInstance().refreshCurrentUser();
                                    AppState.fetchAuth();
                                    loadAppList();
                                    // These two checks reach updateSysProfile, which decides
                                    // whether loadAllAppList and loadMenuList run.
                                    loadSysProfile(schoolProfile.getSchoolId(), appTypeProfileKey);
                                    loadSysProfile(schoolProfile.getSchoolId(), menuProfileKey);
                                } else {
                                    AppLogger.info("loadSchoolProfile:%s %s", "获取学校配置失败 : ", resultJson);
                                    // Server-reported failures and parse failures both report
                                    // status 1; a network error reports status 2, and a null reply
                                    // or one without retcode sends nothing.
                                    notifyListeners(6, 1, null);
                                }
                            } catch (JSONException e) {
                                AppLogger.info("loadSysProfile:%s %s", "获取学校配置失败 : ", e.getMessage());
                                notifyListeners(6, 1, null);
                            }

                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        notifyListeners(6, 2, null);
                    }
                });
    }

    /**
     * The empty-id fallback here uses a different default id than the school and menu requests.
     */
    private void loadAllAppList(String schoolId, String version) {
        final HashMap<String, String> map = new HashMap<>();
        if (schoolId.equals("")) {
            map.put("schoolid", "9999998");
        } else {
            map.put("schoolid", schoolId);
        }
        map.put("version", version);
        AppLogger.info("version:%s", version);
        HashMap<String, String> signedMap = ParamSigner.sign(map);
        ApiRequest.send(Request.Method.POST, ApiConfig.getApiUrl(4),
                signedMap, new ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if (result != null && result.has("retcode")) {
                            AppLogger.debug("*loadAllAppList json:%s", result.toString());
                            try {
                                String retcode = result.getString("retcode");
                                if (retcode.equals("0")) {
                                    if (result.has("data")) {
                                        JSONArray data = result.getJSONArray("data");
                                        // New lists are built for each successful reply, so
                                        // references taken earlier keep the old contents; because
                                        // appTypes starts empty, appTypes.get(i) is the element
                                        // just added.
                                        appTypes = new ArrayList<>();
                                        quickAppActions = new ArrayList<>();
                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject obj = data.getJSONObject(i);
                                            AppType appType = new AppType(obj);
                                            appTypes.add(appType);
                                            if ("20002".equals(appTypes.get(i).getPanelType())) {
                                                quickAppActions.addAll(appTypes.get(i).getActionList());
                                            }
                                        }
                                        // The whole array is stored, so restoreAllAppList rebuilds
                                        // both appTypes and quickAppActions from it.
                                        PrefsHelper.putString("AllAppTypeList", data.toString());
                                    }
                                    //获取成功
                                    notifyListeners(5, 0, appTypes);

                                } else if (retcode.equals("-1")) {
                                    // A retcode other than "0" or "-1" sends no type 5
                                    // notification at all.
                                    AppLogger.debug("loadAppList:%s", "获取应用列表失败");
                                    notifyListeners(5, 1, context.getString(R.string.error_applist));
                                }
                            } catch (JSONException e) {
                                notifyListeners(5, 1, "服务器错误");
                            }
                        } else {
                            notifyListeners(5, 1, "服务器错误");
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Network errors are reported as type 5.
                        notifyListeners(5, 1, "网络错误");
                    }
                });
    }

    /**
     * Unlike the other requests, the parameters are not signed, the session token is sent as
     * "sourcetype", and the reply uses "IsSucceed"/"Obj" instead of "retcode"/"data".
     */
    public void loadAppList() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("sourcetype", UserSessionManager.getInstance().getToken());
        ApiRequest.send(Request.Method.POST, ApiConfig.getApiUrl(24),
                map, new ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if (result != null && result.has("IsSucceed")) {
                            try {
                                boolean IsSucceed = result.getBoolean("IsSucceed");
                                if (IsSucceed) {
                                    if (result.has("Obj")) {
                                        JSONArray data = result.getJSONArray("Obj");
                                        if (apps != null) {
                                            // The list is cleared rather than replaced, so holders
                                            // of the list from getApps see the new entries.
                                            apps.clear();
                                        }
                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject obj = data.getJSONObject(i);
                                            apps.add(new AppBean(obj));
                                        }
                                        //保存
                                        PrefsHelper.putString("AppTypeList", data.toString());
                                        reloadAppsIfInvalid();
                                    }
                                    // 通知应用列表变化
                                    notifyListeners(0, 0, apps);

                                } else {
                                    AppLogger.debug("loadAppList:%s", context.getString(R.string.error_applist));
                                    notifyListeners(0, 1, context.getString(R.string.error_applist));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                notifyListeners(0, 1, context.getString(R.string.error_applist));
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Listeners first get type 0 status 1 here; restoreAppList may then send
                        // type 0 status 0 with the cached apps, so a success can follow a failure.
                        notifyListeners(0, 1, context.getString(R.string.error_applist));
                        restoreAppList();
                    }
                });
    }

    /**
     * Only enabled items are kept, but the full array is cached and restoreMenuList filters it
     * again. For example, 5 items with 2 disabled leave 3 in menuItems while all 5 are stored.
     */
    private void loadMenuList(String schoolId, String version) {
        final HashMap<String, String> map = new HashMap<>();
        if (schoolId.equals("")) {
            map.put("schoolid", "9910697");
        } else {
            map.put("schoolid", schoolId);
        }
        map.put("version", version);
        HashMap<String, String> signedMap = ParamSigner.sign(map);
        ApiRequest.send(Request.Method.POST, ApiConfig.getApiUrl(60),
                signedMap, new ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if (result != null && result.has("retcode")) {
                            AppLogger.debug("loadMenuList json:%s", result.toString());
                            try {
                                String retcode = result.getString("retcode");
                                if (retcode.equals("0")) {
                                    if (result.has("data")) {
                                        JSONArray data = result.getJSONArray("data");
                                        menuItems.clear();
                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject obj = data.getJSONObject(i);
                                            MenuItemModel menuItem = new MenuItemModel(obj);
                                            if (menuItem.isEnabled()) {
                                                menuItems.add(menuItem);
                                            }
                                        }
                                        PrefsHelper.putString("MenuList", data.toString());
                                    }
                                    // Status 0 is sent even without "data", in which case
                                    // menuItems keeps its previous contents.
                                    notifyListeners(4, 0, menuItems);
                                } else if (retcode.equals("-1")) {
                                    AppLogger.debug("loadMenuList:%s", "获取菜单列表失败");
                                    notifyListeners(4, 1, result.toString());
                                }
                            } catch (JSONException e) {
                                notifyListeners(4, 1, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Network errors are reported as type 4.
                        notifyListeners(4, 1, error.getMessage());
                    }
                });
    }

    /**
     * For example, a cached app-type version of "1.0.2" and a reply at "1.0.3" set updated, fetch
     * the app types for version 1.0.3 and save the profile under "0202". The same version with a
     * non-empty appTypes does nothing.
     */
    private void updateSysProfile(String type, SysProfileModel profile) {
        boolean updated = false;
        // For the system key only the field is replaced; no list is fetched.
        if (type.equals(sysProfileKey)) {
            if (profile == null
                    || profile.getVersion().equals(sysProfile.getVersion())) {
                // 当前已经是最新配置，或获取失败，不作更新
            } else {
                // 获取到新的更新配置
                sysProfile = profile;
                updated = true;
            }
        } else if (type.equals(appTypeProfileKey)) {
            if (profile == null
                    || profile.getVersion().equals(appTypeProfile.getVersion())) {
            } else {
                appTypeProfile = profile;
                updated = true;
            }
            // The fetch also runs when no app-type list exists yet, so a first launch with an
            // up-to-date profile still loads it; it uses appTypeProfile, which is the new profile
            // when updated and otherwise the cached one.
            if (updated || appTypes == null || appTypes.size() == 0) {
                loadAllAppList(appTypeProfile.getSchoolId(),
                        appTypeProfile.getVersion());
            }
        } else if (type.equals(menuProfileKey)) {
            if (profile == null
                    || profile.getVersion().equals(menuProfile.getVersion())) {
            } else {
                menuProfile = profile;
                updated = true;
            }
            if (updated || menuItems == null || menuItems.size() == 0) {
                // The menu request is given a fixed school id string rather than the id in
                // menuProfile.
                loadMenuList("9910697", menuProfile.getVersion());
            }
        }
        // The profile is saved under the same key getSysProfile loads from, and only when a
        // different version arrived.
        if (updated) {
            if (profile != null) {
                profile.save(type);
            }
        }
    }

    /**
     * Returns the in-memory profile for the key and reads storage only the first time; an unknown
     * key gives null.
     */
    private SysProfileModel getSysProfile(String type) {
        if (type.equals(sysProfileKey)) {
            if (sysProfile == null) {
                sysProfile = SysProfileModel.load(type);
            }
            return sysProfile;
        } else if (type.equals(appTypeProfileKey)) {
            if (appTypeProfile == null) {
                appTypeProfile = SysProfileModel.load(type);
            }
            return appTypeProfile;
        } else if (type.equals(menuProfileKey)) {
            if (menuProfile == null) {
                menuProfile = SysProfileModel.load(type);
            }
            return menuProfile;
        }
        return null;
    }

    /**
     * Sends no notification itself; loadAll sends type 4 after calling it.
     */
    private void restoreMenuList() {
        String cache = PrefsHelper.getString("MenuList");
        if (cache != null && cache.length() > 0) {
            try {
                JSONArray data = new JSONArray(cache);
                menuItems.clear();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    MenuItemModel menuItem = new MenuItemModel(obj);
                    if (menuItem.isEnabled()) {
                        menuItems.add(menuItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Existing lists are cleared rather than replaced, so earlier references see the restored
     * contents, and index i lines up with the object just added.
     */
    private void restoreAllAppList() {
        String allTypeAppsCache = PrefsHelper.getString("AllAppTypeList");
        AppLogger.debug("restoreAllAppList:%s", allTypeAppsCache);
        if (allTypeAppsCache != null && !allTypeAppsCache.equals("")) {
            try {
                if (appTypes == null) {
                    appTypes = new ArrayList<>();
                } else {
                    appTypes.clear();
                }
                if (quickAppActions == null) {
                    quickAppActions = new ArrayList<>();
                } else {
                    quickAppActions.clear();
                }
                JSONArray array = new JSONArray(allTypeAppsCache);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    AppType appType = new AppType(obj);
                    appTypes.add(appType);
                    if ("20002".equals(appTypes.get(i).getPanelType())) {
                        quickAppActions.addAll(appTypes.get(i).getActionList());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends type 0 status 0 only when a non-empty cache parses; an empty cache leaves apps
     * untouched and sends nothing.
     */
    private void restoreAppList() {
        String cache = PrefsHelper.getString("AppTypeList");
        if (cache != null && !cache.equals("")) {
            try {
                if (apps == null) {
                    apps = new ArrayList<>();
                } else {
                    apps.clear();
                }
                JSONArray array = new JSONArray(cache);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    apps.add(new AppBean(obj));
                }
                reloadAppsIfInvalid();
                notifyListeners(0, 0, apps);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans for a null entry and, at the first one, requests the list again; that request runs
     * asynchronously, so this method returns at once.
     */
    private void reloadAppsIfInvalid() {
        if (apps != null) {
            for (int i = 0; i < apps.size(); i++) {
                AppBean app = apps.get(i);
                if (app == null) {
                    loadAppList();
                    break;
                }
            }
        }
    }

    public List<AppBean> getApps() {
        return apps;
    }

    /**
     * Reports only to the given callback, never to the listeners, and always with type 0.
     * schoolProfile must be set because its school id is read before the request. A null reply or
     * one without retcode never calls the callback.
     */
    public void checkAppUpdate(final ResultCallback callback) {
        final HashMap<String, String> map = new HashMap<>();
        //学校id
        map.put("school_id", schoolProfile.getSchoolId());
        HashMap<String, String> signedMap = ParamSigner.sign(map);
        ApiRequest.send(Request.Method.POST, ApiConfig.getApiUrl(32),
                signedMap, new ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject resultJson) {
                        if (resultJson != null && resultJson.has("retcode")) {
                            Log.i("版本更新信息", resultJson.toString());
                            try {
                                String retcode = resultJson.getString("retcode");
                                if (retcode.equals("0")) {
                                    //获取成功
                                    if (resultJson.has("appUpdate")) {
                                        JSONObject data = resultJson.getJSONObject("appUpdate");
                                        VersionBean versionBean = new VersionBean(data);
                                        callback.onResult(0, 0, versionBean);
                                    } else {
                                        callback.onResult(0, 1, context.getString(R.string.error_updateVersion));
                                    }

                                } else {
                                    callback.onResult(0, 1, context.getString(R.string.error_updateVersion));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onResult(0, 1, context.getString(R.string.error_updateVersion));
                            }

                        }

                    }

                    @Override
                    public void onError(VolleyError error) {
                        callback.onResult(0, 1, context.getString(R.string.error_updateVersion));
                    }
                });
    }

    /**
     * Each setter runs only when its field is non-empty, so an empty field keeps the host set
     * earlier; the H5 URL takes precedence over the SSO URL for the API host.
     */
    private void applyServiceUrls() {
        if (!AppUtils.isEmpty(schoolProfile.getH5Url())) {
            ApiConfig.setApiHost(schoolProfile.getH5Url());
        } else if (!AppUtils.isEmpty(schoolProfile.getSsoUrl())) {
            ApiConfig.setApiHost(schoolProfile.getSsoUrl());
        }
        if (!AppUtils.isEmpty(schoolProfile.getPayBaseUrl())) {
            ApiConfig.setPhoneHost(schoolProfile.getPayBaseUrl());
        }
        if (!AppUtils.isEmpty(schoolProfile.getPayMobileUrl())) {
            ApiConfig.setOperatorPath(schoolProfile.getPayMobileUrl());
        }
        if (!AppUtils.isEmpty(schoolProfile.getPayUrl())) {
            ApiConfig.setPayPath(schoolProfile.getPayUrl());
        }
        // The pay-code URL is passed to setPhoneHost, so when it is present it overrides the pay
        // base URL set above.
        if (!AppUtils.isEmpty(schoolProfile.getPayCodeUrl())) {
            ApiConfig.setPhoneHost(schoolProfile.getPayCodeUrl());
        }
        if (!AppUtils.isEmpty(schoolProfile.getWebsocketUrl())) {
            ApiConfig.setSocketUrl(schoolProfile.getWebsocketUrl());
        }
    }

    /**
     * Returns the live list when it has items and otherwise a new empty list, so anything added to
     * that empty result never reaches the manager.
     */
    public List<MenuItemModel> getMenuItems() {
        if (menuItems.size() > 0) {
            return menuItems;
        } else {
            return new ArrayList<>();
        }
    }

}
