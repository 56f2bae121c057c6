package com.brameza.xuepay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brameza.xuepay.ui.activity.MainActivity;
import com.brameza.xuepay.util.ActivityHelperImpl;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import brameza.commerce.Campus;
import brameza.commerce.R;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.views.SplashActivity;
import stubs.server.CampusServer;

/**
 * Sign-in from the v2 shell: the "me" tab without a token opens LoginActivity, whose native form or
 * the school's sign-in page (login_type "2" and login_casurl, stored here as a school set up for it
 * holds them) signs in against the campus server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static CampusServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Campus.server();
        releasePrefs();
    }

    /**
     * The prefs helper keeps the Application it was first used with: it is let go after each test,
     * so the next test's Application start binds it and stores its settings there, as a new process
     * would.
     */
    @After
    public void endProcess() throws Exception {
        releasePrefs();
    }

    public static void releasePrefs() throws Exception {
        java.lang.reflect.Field prefs = PrefsHelper.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    /** The session singleton, likewise, is new for each test. */
    @Before
    public void newProcess() throws Exception {
        java.lang.reflect.Field instance = UserSessionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        java.lang.reflect.Constructor<UserSessionManager> make = UserSessionManager.class.getDeclaredConstructor();
        make.setAccessible(true);
        instance.set(null, make.newInstance());
    }

    /** Splash (guide seen, school chosen) opens the shell; "me" without a token asks for sign-in. */
    public static MainActivity shell() {
        PrefsHelper.putBoolean("guidance_shown", true);
        PrefsHelper.putString("School_id", "9910697");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(splash).clearNextStartedActivities();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    static ShadowActivity.IntentForResult tapMe(MainActivity shell) {
        shell.findViewById(R.id.main_tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult login = shadowOf(shell).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(93, login.requestCode);
        shadowOf(shell).clearNextStartedActivities();
        return login;
    }

    /** The native form, from the sign-in path the app's start stores. */
    private static LoginActivity nativeForm(Intent login) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_scroll_view).getVisibility());
        return activity;
    }

    /** The school's sign-in page in the WebView, at the stored login_casurl. */
    private static LoginActivity webPage(Intent login) {
        PrefsHelper.putString("login_type", "2");
        PrefsHelper.putString("login_casurl", "AppApi/CasLogin");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertTrue(shadowOf(web(activity)).getLastLoadedUrl().startsWith(server.baseUrl() + "AppApi/CasLogin?"));
        return activity;
    }

    private static WebView web(LoginActivity login) {
        return login.findViewById(R.id.web_view);
    }

    /** What the WebView does with the page's form: posts it, and hands the link it is sent on to its client. */
    private static boolean submit(LoginActivity login, String account, String password) throws Exception {
        WebView web = web(login);
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("account=" + account + "&password=" + password).getBytes("UTF-8"));
        }
        assertEquals(302, c.getResponseCode());
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location"));
    }

    private static void signIn(LoginActivity login, String account, String password, String captcha) {
        ((EditText) login.findViewById(R.id.login_et_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText(password);
        ((EditText) login.findViewById(R.id.login_et_yzm)).setText(captcha);
        login.findViewById(R.id.login_btn_lg).performClick();
    }

    private static String token() {
        return new ActivityHelperImpl(RuntimeEnvironment.getApplication()).getToken();
    }

    @Test
    public void nativeSignInKeepsTheTokenAndTheTabsReload() throws Exception {
        MainActivity shell = shell();
        ShadowActivity.IntentForResult opened = tapMe(shell);
        LoginActivity login = nativeForm(opened.intent);
        int homeLoads = server.requestCount("AppApi/HomeMenus");

        signIn(login, "20180001", "123456", "");
        Campus.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("tok-valid-20180001", token());
        // LoginSuccessEvent: the home tab reloads
        Campus.waitFor(() -> server.requestCount("AppApi/HomeMenus") > homeLoads);

        shadowOf(shell).receiveResult(opened.intent, Activity.RESULT_OK, null);
        TextView name = shell.findViewById(R.id.username);
        Campus.waitFor(() -> name != null && "张三".equals(name.getText().toString()));
    }

    @Test
    public void withoutThePhoneStatePermissionTheNativeSignInStillKeepsTheToken() throws Exception {
        // the phone refuses the device id to an app without the permission
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        LoginActivity login = nativeForm(tapMe(shell()).intent);

        signIn(login, "20180001", "123456", "");
        Campus.waitFor(login::isFinishing);
        assertEquals("tok-valid-20180001", token());
    }

    @Test
    public void webSignInHandsTheResultToTheSession() throws Exception {
        MainActivity shell = shell();
        ShadowActivity.IntentForResult opened = tapMe(shell);
        LoginActivity login = webPage(opened.intent);
        int homeLoads = server.requestCount("AppApi/HomeMenus");

        assertTrue(submit(login, "20190002", "654321"));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("20190002", UserSessionManager.getInstance().getUser().getUserSno());
        assertEquals("tok-valid-20190002", token());
        Campus.waitFor(() -> server.requestCount("AppApi/HomeMenus") > homeLoads);

        shadowOf(shell).receiveResult(opened.intent, Activity.RESULT_OK, null);
        TextView name = shell.findViewById(R.id.username);
        Campus.waitFor(() -> name != null && "李四".equals(name.getText().toString()));
    }

    @Test
    public void theWebPageRefusingThePasswordClosesSignInWithoutLoadingTheErrorLink() throws Exception {
        LoginActivity login = webPage(tapMe(shell()).intent);
        String page = shadowOf(web(login)).getLastLoadedUrl();
        assertTrue(submit(login, "20190002", "bad"));
        assertTrue(login.isFinishing());
        assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(page, shadowOf(web(login)).getLastLoadedUrl());
        assertEquals("", token());
    }

    @Test
    public void signingOutOnTheWebPageTellsTheTabsOfTheLogout() throws Exception {
        MainActivity shell = shell();
        ShadowActivity.IntentForResult opened = tapMe(shell);
        assertTrue(submit(webPage(opened.intent), "20180001", "123456"));
        shadowOf(shell).receiveResult(opened.intent, Activity.RESULT_OK, null);
        TextView name = shell.findViewById(R.id.username);
        Campus.waitFor(() -> name != null && "张三".equals(name.getText().toString()));

        LoginActivity again = webPage(new Intent(shell, LoginActivity.class));
        WebView web = web(again);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "brameza2m/loggedout"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未登录", name.getText().toString());
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessageAndTheCaptchaIsAskedFromTheThird() throws Exception {
        LoginActivity login = nativeForm(tapMe(shell()).intent);
        int captchas = server.requestCount("AppApi/ValidateCode");
        View captchaRow = login.findViewById(R.id.login_ll_yzm);
        signIn(login, "20180001", "bad", "");
        Campus.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", token());
        assertEquals(View.GONE, captchaRow.getVisibility());

        // an account of this test alone fails three times (the server counts by account)
        for (int i = 1; i <= 3; i++) {
            ShadowToast.reset();
            signIn(login, "20990001", "bad", "");
            Campus.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(View.VISIBLE, captchaRow.getVisibility());
        Campus.waitFor(() -> server.requestCount("AppApi/ValidateCode") > captchas);

        // shown from the third failure, so asked from then on: no request without it
        int tries = server.requestCount("AppApi/Login");
        signIn(login, "20990001", "bad", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入验证码", String.valueOf(((EditText) login.findViewById(R.id.login_et_yzm)).getError()));
        Thread.sleep(200);
        assertEquals(tries, server.requestCount("AppApi/Login"));
    }
}
