package brameza.commerce.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import brameza.commerce.Campus;
import brameza.commerce.R;
import brameza.commerce.config.QueryStringBuilder;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.utils.PrefsHelper;
import com.brameza.xuepay.cordova.MyCordovaWebViewActivity;
import com.brameza.xuepay.ui.activity.LockSettingsActivity;
import org.apache.cordova.engine.SystemExposedJsApi;
import stubs.server.CampusServer;

/** The v1 home's apps and news open their pages; the web container's states and link routers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPagesTest.PostingWebView.class)
public class WebPagesTest {
    private static CampusServer server;

    /** The WebView as Robolectric has it, also keeping what was posted (ShadowWebView keeps loads only). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String postedUrl;
        String postedData;
        int posts;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = new String(postData, StandardCharsets.UTF_8);
            posts++;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = Campus.server();
    }

    private boolean gestureStatus;
    private boolean doNotShow;

    @Before
    public void started() throws Exception {
        Campus.started();
        gestureStatus = PrefsHelper.getBoolean("gesture_status");
        doNotShow = PrefsHelper.getBoolean("do_not_show");
    }

    /** The screens a test opens, closed after it (EventBus and the network state outlive the test). */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The prefs (PrefsHelper keeps the first Application's) outlive the test too. */
    @After
    public void restore() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        network(true);
        PrefsHelper.putBoolean("gesture_status", gestureStatus);
        PrefsHelper.putBoolean("do_not_show", doNotShow);
    }

    private static PostingWebView web(Activity page, int id) {
        return Shadow.extract(page.findViewById(id));
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The signed-in user's home tab with its banner, three apps + "All" and the first 30 news. */
    private MainActivity homeTab() throws Exception {
        MainShellTest.signIn();
        MainActivity main = open(MainActivity.class, null);
        RecyclerView list = main.findViewById(R.id.home_content);
        Campus.waitFor(() -> list.getAdapter().getItemCount() == 1 + 4 + 30);
        return main;
    }

    /** Taps the home row showing text and returns the page it starts. */
    private static Intent tap(MainActivity main, String text) {
        RecyclerView list = main.findViewById(R.id.home_content);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && hasText(row.itemView, text)) {
                row.itemView.performClick();
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String loginLink(String token) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "NoBase/GetInfoByToken?token=" + token).openStream()) {
            JSONObject user = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("Obj");
            return server.baseUrl() + "brameza2m?json=" + URLEncoder.encode(URLEncoder.encode(user.toString(), "UTF-8"), "UTF-8");
        }
    }

    private static String status(Activity page) {
        TextView loading = page.findViewById(R.id.xp_default_status_layout_loading_text);
        TextView error = page.findViewById(R.id.xp_default_status_layout_error_text);
        return loading != null ? loading.getText().toString() : error != null ? error.getText().toString() : "content";
    }

    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setDefaultNetworkActive(on);
    }

    @Test
    public void anAppCellPostsItsPageWithTheFullQuery() throws Exception {
        MainActivity main = homeTab();
        Intent start = tap(main, "校园卡");
        assertEquals(WebOpenBeanAppActivity.class.getName(), start.getComponent().getClassName());
        WebOpenBeanAppActivity page = open(WebOpenBeanAppActivity.class, start);

        PostingWebView web = web(page, R.id.webView);
        assertEquals(server.baseUrl() + "PPage/Card", web.postedUrl);
        assertTrue(web.postedData, web.postedData.startsWith("flowid=card&"));
        assertTrue(web.postedData, web.postedData.endsWith("&" + QueryStringBuilder.buildFullQuery()));
        assertTrue(web.postedData, web.postedData.contains("sourcetype=tok-valid-20180001&"));
        assertTrue(web.postedData.endsWith("comeapp=1"));

        // the page asks for a scan (the bridge's openScanFunction); the scanner's answer is not the payment
        // control's, which is all this page reads
        ((JSOpenPageInterface) web.getJavascriptInterface("AndroidFunc")).openScanFunction(server.baseUrl() + "PPage/Scan");
        Intent scan = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "C20180001").putExtra("URL", server.baseUrl() + "PPage/Scan"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aNewsItemPostsItsDetailPageAndAnOutsideLinkLoadsAsGiven() throws Exception {
        MainActivity main = homeTab();
        Intent start = tap(main, "图书馆开放时间调整(1)");
        PostingWebView web = web(open(WebOpenBeanAppActivity.class, start), R.id.webView);
        assertEquals(server.baseUrl() + "/Category/pPageDetails", web.postedUrl);
        assertTrue(web.postedData, web.postedData.startsWith("id=N001&title="));
        assertTrue(web.postedData.endsWith("&" + QueryStringBuilder.buildFullQuery()));

        // an outside link gets neither the session's token nor the device id, and the news title on the bar
        start = tap(main, "校园卡补办须知(2)");
        WebOpenBeanAppActivity page = open(WebOpenBeanAppActivity.class, start);
        web = web(page, R.id.webView);
        assertEquals(0, web.posts);
        assertEquals(server.baseUrl() + "outside/card-notice", web.getLastLoadedUrl());
        View bar = page.findViewById(R.id.titleBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(hasText(bar, "校园卡补办须知(2)"));
    }

    @Test
    public void aWebAppOpensAloneWithTheSessionQueryAndBackTwiceLeaves() throws Exception {
        MainActivity main = homeTab();
        Intent start = tap(main, "校历");
        assertEquals(WebMessageActivity.class.getName(), start.getComponent().getClassName());
        WebMessageActivity page = open(WebMessageActivity.class, start);
        assertEquals(server.baseUrl() + "h5/calendar?&verifyurl=" + server.baseUrl() + "&method=NoBase/GetInfoByToken&&"
                + QueryStringBuilder.buildQueryWithLanguage(), web(page, R.id.webView).getLastLoadedUrl());

        page.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        Intent leave = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), leave.getComponent().getClassName());
        assertTrue(leave.getBooleanExtra("finishWhenCreate", false));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aCordovaAppPostsItsPageAgainWhenItComesBackAndRoutesItsLinks() throws Exception {
        MainActivity main = homeTab();
        Intent start = tap(main, "缴费");
        assertEquals(MyCordovaWebViewActivity.class.getName(), start.getComponent().getClassName());
        MyCordovaWebViewActivity page = open(MyCordovaWebViewActivity.class, start);
        WebView view = page.findViewById(R.id.cordovaWebView);
        PostingWebView web = Shadow.extract(view);
        String pageUrl = server.baseUrl() + "PPage/Fees";
        assertEquals(pageUrl, web.postedUrl);
        assertTrue(web.postedData, web.postedData.startsWith("flowid=fees&"));
        assertTrue(web.postedData.endsWith("&" + QueryStringBuilder.buildFullQuery()));

        // the page's toolbar events, through cordova.exec's bridge to the JsEvent plugin
        SystemExposedJsApi cordova = (SystemExposedJsApi) web.getJavascriptInterface("_cordovaNative");
        assertEquals("OK", cordova.exec(0, "JsEvent", "event", "JsEvent1", "[\"bar.title\",\"缴费\"]"));
        assertEquals("缴费", ((TextView) page.findViewById(R.id.cordova_title)).getText().toString());
        cordova.exec(0, "JsEvent", "event", "JsEvent2", "[\"right.button\",\"刷新\"]");
        TextView right = page.findViewById(R.id.cordova_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("刷新", right.getText().toString());
        right.performClick();
        assertEquals(1, web.getReloadInvocations());
        cordova.exec(0, "JsEvent", "event", "JsEvent3", "[\"right.remove\"]");
        assertEquals(View.GONE, right.getVisibility());
        cordova.exec(0, "JsEvent", "event", "JsEvent4", "[\"bg.color\",\"#336699\"]");
        assertEquals(0xFF336699, ((ColorDrawable) page.findViewById(R.id.cordova_toolbar).getBackground()).getColor());
        cordova.exec(0, "JsEvent", "event", "JsEvent5", "[\"hide\",\"1\"]");
        assertEquals(View.GONE, page.findViewById(R.id.cordova_toolbar).getVisibility());

        // the post's own start, then a redirect back to the page: posted again with the same form
        WebViewClient client = web.getWebViewClient();
        client.onPageStarted(view, pageUrl, null);
        assertEquals(1, web.posts);
        client.onPageStarted(view, pageUrl, null);
        assertEquals(2, web.posts);
        assertTrue(web.postedData.contains("sourcetype=tok-valid-20180001&"));

        // the app lock's settings; the sign-in page
        assertTrue(client.shouldOverrideUrlLoading(view, "brameza.gesture.lock"));
        assertEquals(LockSettingsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(client.shouldOverrideUrlLoading(view, server.baseUrl() + "Phone/Login?x=1"));
        assertEquals(WebLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());

        // signed out: the session goes and the sign-in page opens
        page = open(MyCordovaWebViewActivity.class, start);
        view = page.findViewById(R.id.cordovaWebView);
        assertTrue(((PostingWebView) Shadow.extract(view)).getWebViewClient().shouldOverrideUrlLoading(view, server.baseUrl() + "brameza2m/loggedout"));
        assertEquals("0", UserSessionManager.getInstance().getToken());
        assertEquals(WebLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // the sign-in's result: the user is back
        page = open(MyCordovaWebViewActivity.class, start);
        view = page.findViewById(R.id.cordovaWebView);
        assertTrue(((PostingWebView) Shadow.extract(view)).getWebViewClient().shouldOverrideUrlLoading(view, loginLink("tok-valid-20180001")));
        assertEquals("tok-valid-20180001", UserSessionManager.getInstance().getToken());
        assertTrue(page.isFinishing());

        // a cancelled sign-in: signed out, the main screen anew, no gesture lock nor its prompt
        PrefsHelper.putBoolean("gesture_status", true);
        PrefsHelper.putBoolean("do_not_show", false);
        page = open(MyCordovaWebViewActivity.class, start);
        view = page.findViewById(R.id.cordovaWebView);
        assertTrue(((PostingWebView) Shadow.extract(view)).getWebViewClient().shouldOverrideUrlLoading(view, server.baseUrl() + "brameza2m/login_cancled"));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("0", UserSessionManager.getInstance().getToken());
        assertFalse(PrefsHelper.getBoolean("gesture_status"));
        assertTrue(PrefsHelper.getBoolean("do_not_show"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theContainerShowsLoadingContentErrorAndOfflineStates() throws Exception {
        MainActivity main = homeTab();
        WebOpenBeanAppActivity page = open(WebOpenBeanAppActivity.class, tap(main, "校园卡"));
        WebView view = page.findViewById(R.id.webView);
        PostingWebView web = Shadow.extract(view);
        WebViewClient client = web.getWebViewClient();
        String url = server.baseUrl() + "PPage/Card";

        client.onPageStarted(view, url, null);
        Campus.waitFor(() -> "加载中…".equals(status(page)));
        client.onPageFinished(view, url);
        Campus.waitFor(() -> "content".equals(status(page)));

        // the network goes: its own state; retried while offline it stays, back online the page reloads
        network(false);
        page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Campus.waitFor(() -> "网络不可用".equals(status(page)));
        page.findViewById(R.id.xp_default_status_layout_error_button).performClick();
        assertEquals(0, web.getReloadInvocations());
        network(true);
        page.findViewById(R.id.xp_default_status_layout_error_button).performClick();
        assertEquals(1, web.getReloadInvocations());
        assertEquals("content", status(page));

        // the server fails the page: the error dialog, and the error state with its retry
        client.onPageStarted(view, url, null);
        client.onReceivedError(view, -2, "net::ERR_CONNECTION_REFUSED", url);
        client.onPageFinished(view, url);
        Campus.waitFor(() -> "加载失败".equals(status(page)));
        page.findViewById(R.id.xp_default_status_layout_error_button).performClick();
        assertEquals(2, web.getReloadInvocations());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    @Test
    public void offlineThePageClosesAtOnceAndAnyLinkClosesItUnderTheRoutersBlankedFirstTest() throws Exception {
        MainActivity main = homeTab();
        Intent start = tap(main, "校园卡");
        network(false);
        WebOpenBeanAppActivity offline = open(WebOpenBeanAppActivity.class, start);
        assertTrue(offline.isFinishing());
        assertEquals(offline.getString(R.string.err_network_unaviliable), ShadowToast.getTextOfLatestToast());

        // url.contains("") (a hidden string) holds for every link: the page closes before the
        // login result, logout, card wallet, bracelet, gate and lock links are looked at
        network(true);
        WebOpenBeanAppActivity page = open(WebOpenBeanAppActivity.class, start);
        WebView view = page.findViewById(R.id.webView);
        assertTrue(((PostingWebView) Shadow.extract(view)).getWebViewClient().shouldOverrideUrlLoading(view, server.baseUrl() + "brameza2m/loggedout"));
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("tok-valid-20180001", UserSessionManager.getInstance().getToken());
    }
}
