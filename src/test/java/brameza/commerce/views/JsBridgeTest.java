package brameza.commerce.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brameza.xuepay.cordova.MyCordovaWebViewActivity;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import brameza.commerce.Campus;
import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.config.QueryStringBuilder;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.utils.CryptoUtils;
import brameza.karics.library.zxing.android.CaptureActivity;
import brameza.karics.library.zxing.android.ScannerTest;

/** The JS bridge "AndroidFunc" of a page opened from the v1 home tab, called as the page's script calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsBridgeTest.PostingWebView.class)
public class JsBridgeTest {

    /** Robolectric's WebView keeps the last URL it loads but not what it posts, nor how many loads: this one keeps them. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String postedUrl;
        String postedBody;
        int loads;

        @Implementation
        protected void loadUrl(String url) {
            loads++;
            super.loadUrl(url);
        }

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedBody = new String(postData);
        }
    }

    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        Campus.server();
    }

    @Before
    public void signedInOnTheHomeTab() throws Exception {
        Campus.started();
        MainShellTest.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The home grid's calendar app (a plain web app) opens its page, which holds the bridge. */
    private WebMessageActivity openCalendarPage() throws Exception {
        RecyclerView list = main.findViewById(R.id.home_content);
        Campus.waitFor(() -> {      // the user's apps have come: the calendar is the third
            RecyclerView.ViewHolder cell = list.findViewHolderForAdapterPosition(3);
            return cell != null && "校历".equals(((TextView) cell.itemView.findViewById(R.id.home_navigation_text)).getText().toString());
        });
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebMessageActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("h5/calendar"));
        return Robolectric.buildActivity(WebMessageActivity.class, page).setup().get();
    }

    private static JSOpenPageInterface bridge(Activity page) {
        WebView view = page.findViewById(R.id.webView);
        return (JSOpenPageInterface) shadowOf(view).getJavascriptInterface("AndroidFunc");
    }

    private static PostingWebView web(Activity page) {
        return Shadow.extract(page.findViewById(R.id.webView));
    }

    @Test
    public void aPageOpensPagesInTheAppAndInTheBrowser() throws Exception {
        WebMessageActivity page = openCalendarPage();
        JSOpenPageInterface bridge = bridge(page);

        // a server path with the title bar (its text the page's sMenuName) and a colour, by GET
        bridge.openPage(CryptoUtils.encrypt("", "PPage/Bills?id=7&sMenuName=Bills||0||1||#336699"));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), opened.getComponent().getClassName());
        WebBaseActivity bills = Robolectric.buildActivity(WebBaseActivity.class, opened).setup().get();
        assertEquals(ApiConfig.getApiBaseUrl() + "PPage/Bills?id=7&sMenuName=Bills&" + QueryStringBuilder.buildQueryWithImei(),
                web(bills).getLastLoadedUrl());
        TextView title = bills.findViewById(R.id.titleBar).findViewById(R.id.txtTitle);
        assertEquals("Bills", title.getText().toString());
        assertEquals(View.VISIBLE, bills.findViewById(R.id.titleBar).getVisibility());

        // a titled page by POST: the query is the body, the server's base joined when the page asks for it
        bridge.openTitlePage(CryptoUtils.encrypt("", "PPage/Fees?term=2||1||1||1||0||缴费"));
        WebBaseActivity fees = Robolectric.buildActivity(WebBaseActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals(ApiConfig.getApiBaseUrl() + "PPage/Fees", web(fees).postedUrl);
        assertEquals("term=2", web(fees).postedBody);
        assertEquals("缴费", ((TextView) fees.findViewById(R.id.titleBar).findViewById(R.id.txtTitle)).getText().toString());

        // a Cordova page, and a link for the system browser carrying the session token
        bridge.openPage(CryptoUtils.encrypt("", "http://127.0.0.1/app?CordovaPlugIn=1||0"));
        Intent cordova = shadowOf(page).getNextStartedActivity();
        assertEquals(MyCordovaWebViewActivity.class.getName(), cordova.getComponent().getClassName());
        assertEquals("http://127.0.0.1/app?CordovaPlugIn=1", cordova.getStringExtra("url"));
        bridge.openWeixin("PPage/Share?id=3");
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent browser = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(ApiConfig.getApiBaseUrl() + "PPage/Share?id=3&sourcetype=" + UserSessionManager.getInstance().getToken(),
                browser.getDataString());
    }

    @Test
    public void aPageKeepsValuesCopiesTextAndTellsTheServiceTabOfANewAccount() throws Exception {
        // the service tab, its page shown
        main.findViewById(R.id.ivMenu1).performClick();
        ShadowLooper.idleMainLooper();
        PersonalFragment service = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof PersonalFragment) service = (PersonalFragment) f;
        WebView servicePage = service.getView().findViewById(R.id.webView);
        main.findViewById(R.id.ivMenu0).performClick();

        WebMessageActivity page = openCalendarPage();
        JSOpenPageInterface bridge = bridge(page);
        bridge.saveValues("draft", "第二食堂");
        assertEquals("第二食堂", bridge.readValues("draft"));
        assertEquals("", bridge.readValues("none"));
        bridge.Common("20180001");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("20180001", clipboard.getText().toString());
        bridge.GetVoiceText("支付成功", "1");
        ShadowLooper.idleMainLooper();

        // a new account: kept for the user, the service page reloads at once
        bridge.giveAccount("100002");
        assertEquals("100002", UserSessionManager.getInstance().getUser().getAccount());
        assertEquals(1, shadowOf(servicePage).getReloadInvocations());

        // back on the service tab the page stays as it was, unless a page asked to refresh it
        int loads = ((PostingWebView) Shadow.extract(servicePage)).loads;
        main.findViewById(R.id.ivMenu1).performClick();
        assertEquals(loads, ((PostingWebView) Shadow.extract(servicePage)).loads);
        main.findViewById(R.id.ivMenu0).performClick();
        bridge.refreshServiceCenter();
        main.findViewById(R.id.ivMenu1).performClick();
        assertEquals(loads + 1, ((PostingWebView) Shadow.extract(servicePage)).loads);
        assertEquals(View.INVISIBLE, servicePage.getVisibility());      // until the page has loaded again
        assertTrue(shadowOf(servicePage).getLastLoadedUrl().startsWith(ApiConfig.getApiBaseUrl() + "PPage/service?"));
    }

    /** The camera shows frames to the scanner until it reads a code; what it returns goes back to the page. */
    private static void scan(WebMessageActivity page, String code) throws Exception {
        Intent request = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, ScannerTest.read(request, code));
    }

    @Test
    public void aScanFromAPageGoesBackToItsPageOrToTheServerForItsBusiness() throws Exception {
        ScannerTest.backCamera();
        WebMessageActivity page = openCalendarPage();
        JSOpenPageInterface bridge = bridge(page);

        bridge.openScanFunction("http://127.0.0.1/h5/checkin");
        scan(page, "room-204");
        assertEquals("http://127.0.0.1/h5/checkin?result=room-204", web(page).getLastLoadedUrl());

        bridge.OpenScan("B77");
        scan(page, "pay:商户 M0001");
        assertEquals(ApiConfig.getApiUrl(64), web(page).postedUrl);
        assertEquals("account=" + UserSessionManager.getInstance().getUser().getAccount() + "&sno=20180001&content="
                + URLEncoder.encode(URLEncoder.encode("pay:商户 M0001", "UTF-8"), "UTF-8") + "&language=0&bid=B77",
                web(page).postedBody);
    }

    @Test
    public void withoutACameraOrItsPermissionTheScanComesBackCanceled() throws Exception {
        WebMessageActivity page = openCalendarPage();
        String loaded = web(page).getLastLoadedUrl();
        bridge(page).openScanFunction("http://127.0.0.1/h5/checkin");
        Intent request = shadowOf(page).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity noCamera = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
        assertTrue(noCamera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noCamera).getResultCode());
        assertEquals(noCamera.getString(R.string.capture_no_camera), shadowOf(noCamera).getResultIntent().getStringExtra("result"));
        assertEquals("http://127.0.0.1/h5/checkin", shadowOf(noCamera).getResultIntent().getStringExtra("URL"));
        shadowOf(page).receiveResult(request, Activity.RESULT_CANCELED, shadowOf(noCamera).getResultIntent());
        assertEquals(loaded, web(page).getLastLoadedUrl());

        // a camera, but the user refuses it
        ScannerTest.backCamera();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        CaptureActivity refused = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
        assertFalse(refused.isFinishing());
        refused.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
    }
}
