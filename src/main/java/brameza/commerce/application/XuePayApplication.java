/*
 * Sets up the app process. It installs multidex and starts leak detection in every process. Only
 * in the main process does it then initialise preferences, networking, push and messaging clients,
 * saved auth, the school config and the locale, in that order. It also keeps a static list of open
 * activities that can be finished together, opens a login or logout page when the messaging
 * connection drops, and pins the font scale to its default whenever resources are fetched.
 */
package brameza.commerce.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Process;
import android.support.multidex.MultiDex;

import app.logging.AppLogger;

import calbenor.core.ListConfig;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.igexin.sdk.PushManager;
import com.squareup.leakcanary.LeakCanary;
import com.brameza.synjonessportsbracelet.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.AppState;
import brameza.commerce.config.LoginController;
import brameza.commerce.network.VolleyQueue;
import brameza.commerce.utils.AppHelper;
import brameza.commerce.utils.BitmapPrefs;
import brameza.commerce.utils.LanguageManager;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.views.WebLoginActivity;
import brameza.commerce.views.WebMessageActivity;
import brameza.getui.GeTuiPushService;

public class XuePayApplication extends MyApplication {
    /**
     * Set only in the main process during onCreate, so getInstance returns null in other processes
     * and before onCreate runs.
     */
    private static XuePayApplication instance;
    private String crashLog;
    /**
     * Static and shared by all code; addActivity fills it and finishAllActivities empties it.
     */
    public static ArrayList<Activity> activities = new ArrayList<Activity>();
    private Class pushServiceClass = GeTuiPushService.class;

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before the process check, so leak detection is installed in every process except
        // the analyzer's own.
        initLeakCanary();
        // the following will only be executed in the main process
        if (!isMainProcess()) {
            return;
        }
        instance = this;
        loadCrashAndSettings();
        AppHelper.getInstance().init(this, "");
        // Initialised before the login_type lookup below, which goes through this helper.
        PrefsHelper.init(this);
        // Writes the resource default only when no value is stored, so a saved login type survives
        // restarts.
        if (!PrefsHelper.contains("login_type")) {
            PrefsHelper.putString("login_type", getString(R.string.login_type));
        }
        ListConfig.init(this);
        VolleyQueue.initRequestQueue(this);
        disablePushAndAnalytics();
        initHyphenate();
        disableUmengDebug();
        initGeTui();
        AppState.loadAuth();
        AppConfigManager.getInstance().loadAll("9910697");
        LanguageManager.getInstance().applyLocale();

    }

    public static XuePayApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files at the earliest hook, before onCreate runs code that may
        // need classes from them.
        MultiDex.install(this);
    }

    /**
     * 添加Activity到activities
     */
    public static void addActivity(Activity activity) {
        // Duplicates are ignored, so adding an activity again keeps a single entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 销毁所有Activity
     */
    public static void finishAllActivities(Context context) {
        // Activities that are already finishing are skipped. The list is cleared afterwards in
        // every case.
        for (Activity activity : activities) {
            if (activity.isFinishing()) {
                continue;
            }
            activity.finish();
        }
        activities.clear();
    }

    private void initLeakCanary() {
        // Nothing is installed inside the leak analyzer's own process.
        if (LeakCanary.isInAnalyzerProcess((Context) this)) {
            return;
        }
        LeakCanary.install(this);
    }

    private void disablePushAndAnalytics() {
        JPushInterface.setDebugMode(false);
        JAnalyticsInterface.setDebugMode(false);
        // Stops the push service and its crash handler; debug logging is already off for push and
        // analytics from the lines above.
        JPushInterface.stopPush(this);
        JPushInterface.stopCrashHandler(this);
    }

    private void initHyphenate() {
        EMOptions options = new EMOptions();
        EMClient.getInstance().init(this, options);
        EMClient.getInstance().setDebugMode(false);
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {


            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected(int errorCode) {
                // Account removal sends the user to the login page, and a login from another
                // device logs out and shows the logout page. Any other error code does nothing,
                // and so does onConnected.
                if (errorCode == EMError.USER_REMOVED) {
                    openLoginPage();
                } else if (errorCode == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    openLogoutPage();
                }
            }
        });
    }

    private void initGeTui() {
        PushManager.getInstance().initialize(this.getApplicationContext(), pushServiceClass);
    }

    private void disableUmengDebug() {
        MobclickAgent.setDebugMode(false);
    }

    private boolean isMainProcess() {
        PackageManager pm = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Any failure to read package info counts as not being the main process, so onCreate
            // skips its setup.
            packageInfo = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_SERVICES);
        } catch (Exception e) {
            AppLogger.errorWithCause(e, "Could not get package info for %s", this.getPackageName());
            return false;
        }
        String mainProcess = packageInfo.applicationInfo.processName;

        int pid = Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo myProcess = null;
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = mActivityManager.getRunningAppProcesses();
        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
                if (process.pid == pid) {
                    myProcess = process;
                    break;
                }
            }
        }
        // The process is also treated as non-main when its pid is missing from the running list or
        // the list is null.
        if (myProcess == null) {
            AppLogger.error("Could not find running process for %d", pid);
            return false;
        }
        // Compares this process's name with the package's declared main process name, ignoring
        // case.
        return mainProcess.equalsIgnoreCase(myProcess.processName);
    }

    protected void openLogoutPage() {
        // Logs out through LoginController before showing the page that loads AppState's logout
        // URL. The Logout extra marks the intent for the receiving activity.
        LoginController.getInstance().logout();
        Intent logoutIntent = new Intent(this, WebMessageActivity.class);
        logoutIntent.putExtra("url", AppState.getLogoutUrl());
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        logoutIntent.putExtra("Logout", "Logout");
        this.startActivity(logoutIntent);
    }

    protected void openLoginPage() {
        Intent loginIntent = new Intent(this, WebLoginActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tells the login page that the account was removed.
        loginIntent.putExtra("account_removed", true);
        this.startActivity(loginIntent);
    }

    private void loadCrashAndSettings() {
        BitmapPrefs context = new BitmapPrefs(this, "crash");
        // crashLog is null when no crash entry has been stored.
        this.crashLog = context.getString("crash");
        if (this.crashLog != null) {
            BitmapPrefs prefs = new BitmapPrefs(this, "setting");
            StringBuilder builder = new StringBuilder();
            builder.append("SampleCustomer");
            builder.append("cardNo=").append(prefs.getString("cardNo"));
            builder.append("sno=").append(prefs.getString("sno"));
            builder.append("userId").append(prefs.getString("userId"));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A non-default font scale triggers getResources, which resets the scale before the
        // framework handles the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any scale other than 1 is replaced by the default configuration; for example, a system
        // scale of 1.3 comes back as 1.0.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}
