package brameza.commerce.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import brameza.commerce.Campus;
import brameza.commerce.R;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.AppState;
import brameza.commerce.config.LoginController;
import brameza.commerce.config.UserSessionManager;
import brameza.karics.library.zxing.android.CaptureActivity;
import stubs.server.CampusServer;

/** The v1 shell's web tabs (PersonalFragment): service (/PPage/service) and me (/PPage/User). */
@RunWith(RobolectricTestRunner.class)
public class ServiceAndMeTabsTest {
    private static CampusServer server;
    private ActivityController<MainActivity> shell;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Campus.server();
    }

    @Before
    public void started() throws Exception {
        Campus.started();
        Campus.waitFor(() -> AppState.isAuthorized() && AppConfigManager.getInstance().getMenuItems().size() == 4);
    }

    @After
    public void closeShell() {
        if (shell != null) shell.pause().stop().destroy();
    }

    /** The SSO page hands the server's user over as brameza2m?json=... (as MainShellTest.signIn, any user). */
    static void signIn(String token) throws Exception {
        signIn(token, token);
    }

    /** The user of token, holding session (a token the server may have ended). */
    static void signIn(String token, String session) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "NoBase/GetInfoByToken?token=" + token).openStream()) {
            JSONObject user = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("Obj").put("sourcetype", session);
            LoginController.getInstance().handleLoginUrl(server.baseUrl() + "brameza2m?json="
                    + URLEncoder.encode(URLEncoder.encode(user.toString(), "UTF-8"), "UTF-8"));
        }
    }

    private MainActivity openTab(int id) {
        shell = Robolectric.buildActivity(MainActivity.class).setup();
        shell.get().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shell.get();
    }

    private static WebView page(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof PersonalFragment && f.isVisible()) return f.getView().findViewById(R.id.webView);
        throw new AssertionError("no web tab shown");
    }

    /**
     * Plays the WebView for a page it loads: fetches it from the stand-in; a redirect is a navigation the
     * client is asked about (and followed when it lets the WebView go on), else the page finishes.
     */
    private static void browse(WebView web, String url) throws Exception {
        WebViewClient client = shadowOf(web).getWebViewClient();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        int code = c.getResponseCode();
        if (code == 302) {
            String to = c.getHeaderField("Location");
            if (!client.shouldOverrideUrlLoading(web, to)) browse(web, to);
        } else {
            client.onPageFinished(web, url);
        }
    }

    private static void browse(WebView web) throws Exception {
        browse(web, shadowOf(web).getLastLoadedUrl());
    }

    /** A link the user taps on the page: the client decides, else the WebView loads it. */
    private static void tap(WebView web, String url) throws Exception {
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) browse(web, url);
    }

    private static boolean selected(MainActivity main, int id) {
        return main.findViewById(id).isSelected();
    }

    @Test
    public void theServiceTabShowsItsPageWithTheBridgeAndReloadsWhenAskedOrWhenTheSessionChanges() throws Exception {
        signIn("tok-valid-20180001");
        MainActivity main = openTab(R.id.ivMenu1);
        WebView web = page(main);

        // the school's service page for this session, with the app's bridge; shown once loaded
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "PPage/service?sourcetype=tok-valid-20180001&IMEI="));
        assertTrue(url.endsWith("&language=0"));
        assertTrue(shadowOf(web).getJavascriptInterface("AndroidFunc") instanceof JSOpenPageInterface);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        int loads = server.requestCount("PPage/service");
        browse(web);
        assertEquals(loads + 1, server.requestCount("PPage/service"));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // back to the tab: no reload; after the page's refreshServiceCenter, it reloads
        main.findViewById(R.id.ivMenu0).performClick();
        main.findViewById(R.id.ivMenu1).performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
        JSOpenPageInterface bridge = (JSOpenPageInterface) shadowOf(web).getJavascriptInterface("AndroidFunc");
        bridge.refreshServiceCenter();
        main.findViewById(R.id.ivMenu0).performClick();
        main.findViewById(R.id.ivMenu1).performClick();
        assertEquals(View.INVISIBLE, web.getVisibility());
        browse(web);
        assertEquals(loads + 2, server.requestCount("PPage/service"));

        // the page's scan: its result back in the shell leaves the service tab shown (it went home)
        bridge.openScanFunction("http://example.edu/scan");
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(100, scan.requestCode);
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "ABC"));
        assertTrue(selected(main, R.id.ivMenu1));

        // the page hands over another account: the page reloads
        int reloads = shadowOf(web).getReloadInvocations();
        bridge.giveAccount("100002");
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());

        // another user signs in while the shell is away: back in it, the page loads for the new session
        shell.pause();
        signIn("tok-valid-20190002");
        shell.resume();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("sourcetype=tok-valid-20190002&"));
        browse(web);
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void theServiceTabTheSystemRecreatesLoadsItsPageAgainAndStillReportsToTheShell() throws Exception {
        signIn("tok-valid-20180001");
        openTab(R.id.ivMenu1);
        shell.recreate();                                            // a configuration change
        MainActivity main = shell.get();
        WebView web = page(main);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "PPage/service?sourcetype=tok-valid-20180001&"));
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
        assertEquals(main.getString(R.string.err_network_unaviliable), ShadowToast.getTextOfLatestToast());
        assertTrue(selected(main, R.id.ivMenu0));
    }

    @Test
    public void theMeTabsSignOutEndsTheSessionAndOffersTheLoginWhichReturnsHomeWhenLeft() throws Exception {
        signIn("tok-valid-20180001");
        MainActivity main = openTab(R.id.ivMenu3);
        WebView web = page(main);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl() + "PPage/User?sourcetype=tok-valid-20180001&"));
        browse(web);
        assertEquals(View.VISIBLE, web.getVisibility());

        // the page's sign-out link: the server's signed-out link ends the app's session, the login page opens
        tap(web, server.baseUrl() + "Login/LogOut");
        assertEquals("0", UserSessionManager.getInstance().getToken());
        assertEquals(main.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(WebLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(10010, login.requestCode);
        WebLoginActivity loginPage = Robolectric.buildActivity(WebLoginActivity.class, login.intent).setup().get();
        String loginUrl = shadowOf((WebView) loginPage.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loginUrl, loginUrl.startsWith(server.baseUrl() + "Phone/Login?sourcetype=0&"));

        // the login page closes without a sign-in: the shell goes to its home tab
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(selected(main, R.id.ivMenu0));
        assertFalse(selected(main, R.id.ivMenu3));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsGoesToTheLoginAndAPageThatFailsToLoadReturnsHomeThenReloads() throws Exception {
        signIn("tok-valid-20180001", "tok-expired-20180001");
        MainActivity main = openTab(R.id.ivMenu1);
        WebView web = page(main);

        // the server sends the page of a session it ended to /Phone/Login: the app's login page, not in the tab
        browse(web);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(WebLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(10010, login.requestCode);
        assertEquals(0, server.requestCount("Phone/Login"));

        // no connection for the page: a toast and the home tab; the next visit loads the page again
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
        assertEquals(main.getString(R.string.err_network_unaviliable), ShadowToast.getTextOfLatestToast());
        assertTrue(selected(main, R.id.ivMenu0));
        main.findViewById(R.id.ivMenu1).performClick();
        assertEquals(View.INVISIBLE, web.getVisibility());
        int loads = server.requestCount("PPage/service");
        browse(web);
        assertEquals(loads + 1, server.requestCount("PPage/service"));
        assertTrue(selected(main, R.id.ivMenu1));
    }
}
