package com.brameza.xuepay.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brameza.xuepay.ui.activity.MainActivity;
import com.brameza.xuepay.ui.activity.SearchActivity;
import com.brameza.xuepay.ui.adapter.HomeMessageAdapter;
import com.brameza.xuepay.util.ActivityHelperImpl;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brameza.commerce.Campus;
import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.AppState;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.views.SplashActivity;
import brameza.commerce.views.WebOpenBeanAppActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Campus.server();
    }

    @After
    public void serverBack() throws Exception {
        Campus.server().setFailing(false);
        ApiConfig.setApiHost(Campus.server().baseUrl());
    }

    /** Posts a form to the v2 API (the campus server stand-in) and gives its JSON answer. */
    public static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(ApiConfig.getApiBaseUrl() + path).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        return new JSONObject(new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** Signs in through the login API the app calls and keeps the token in the app's session store. */
    public static String signIn(String sno, String password) throws Exception {
        String token = post("AppApi/Login", "type=0&deviceId=test&captcha=&account=" + sno + "&password=" + password).getString("data");
        new ActivityHelperImpl(RuntimeEnvironment.getApplication()).setToken(token);
        return token;
    }

    /** The app's start: the school config loaded, then the launcher, which opens the v2 shell. */
    public static MainActivity start() throws Exception {
        Campus.waitFor(() -> AppConfigManager.getInstance().getMenuItems().size() > 0 && AppState.isAuthorized());
        PrefsHelper.putBoolean("guidance_shown", true);
        PrefsHelper.putString("School_id", "9910697");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent shell = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shell.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, shell).setup().get();
    }

    public static Fragment tab(MainActivity main, int tabId) {
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(tabId));
    }

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2400);
    }

    private static RecyclerView menuOf(MainActivity main) {
        return tab(main, R.id.main_tab_home).getView().findViewById(R.id.menu);
    }

    private static HomeMessageAdapter newsOf(MainActivity main) {
        return (HomeMessageAdapter) ((RecyclerView) tab(main, R.id.main_tab_home).getView().findViewById(R.id.news)).getAdapter();
    }

    @Test
    public void homeShowsMenuAndNewsFromTheServerAndItsCellsOpenTheirPages() throws Exception {
        signIn("20180001", "123456");
        MainActivity main = start();
        RecyclerView menu = menuOf(main);
        Campus.waitFor(() -> menu.getAdapter().getItemCount() == 4 && newsOf(main).getData().size() == 10);
        assertNotNull(PrefsHelper.getString("main_home"));
        assertEquals("通知公告", ((TextView) tab(main, R.id.main_tab_home).getView().findViewById(R.id.news_title)).getText().toString());

        // the school grants pay (flag 4): the pay-code and scan buttons show
        assertEquals(View.VISIBLE, tab(main, R.id.main_tab_home).getView().findViewById(R.id.pay_code).getVisibility());
        assertEquals(View.VISIBLE, tab(main, R.id.main_tab_home).getView().findViewById(R.id.scan).getVisibility());
        layout(menu);
        menu.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebOpenBeanAppActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("appid=1", page.getStringExtra("param"));
        assertEquals("App/Card", page.getStringExtra("param1"));

        tab(main, R.id.main_tab_home).getView().findViewById(R.id.search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whenTheServerFailsHomeShowsTheCachedMainHome() throws Exception {
        PrefsHelper.putString("main_home", "{\"first\":{\"success\":true,\"data\":[]},"
                + "\"second\":{\"success\":true,\"data\":[{\"id\":\"5\",\"name\":\"校车\"}]},"
                + "\"third\":{\"success\":true,\"title\":\"旧闻\",\"messages\":[{\"id\":\"9\"}]}}");
        Campus.waitFor(() -> AppConfigManager.getInstance().getMenuItems().size() > 0 && AppState.isAuthorized());
        // the whole server fails: a late school profile that sets the API host again changes nothing
        Campus.server().setFailing(true);
        MainActivity main = start();
        Campus.waitFor(() -> menuOf(main).getAdapter().getItemCount() == 2 && newsOf(main).getData().size() == 1);
        Thread.sleep(300);
        Campus.waitFor(() -> true);
        assertEquals(2, menuOf(main).getAdapter().getItemCount());
        assertEquals("旧闻", ((TextView) tab(main, R.id.main_tab_home).getView().findViewById(R.id.news_title)).getText().toString());
    }
}
