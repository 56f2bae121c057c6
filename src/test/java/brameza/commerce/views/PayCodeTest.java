package brameza.commerce.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import brameza.commerce.Campus;
import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.AppState;
import brameza.commerce.config.LoginController;
import brameza.commerce.utils.CryptoUtils;
import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class PayCodeTest {
    private static CampusServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Campus.server();
    }

    /** The start's school profile has come (it names the pay websocket), and 20180001 signed in as the SSO page hands the user over. */
    @Before
    public void signIn() throws Exception {
        String socket = server.paySocket().url();
        Campus.waitFor(() -> AppConfigManager.getInstance().schoolProfile != null && socket.equals(ApiConfig.getSocketUrl()));
        signIn("tok-valid-20180001");
    }

    private static void signIn(String token) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "NoBase/GetInfoByToken?token=tok-valid-20180001").openStream()) {
            JSONObject user = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("Obj");
            user.put("sourcetype", token);
            LoginController.getInstance().handleLoginUrl(server.baseUrl() + "brameza2m?json="
                    + URLEncoder.encode(URLEncoder.encode(user.toString(), "UTF-8"), "UTF-8"));
        }
    }

    /** The pay code screen as the home's pay menu opens it; waits for the first code shown and sent on the websocket. */
    private ScanQrcodePayActivity openPayCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanQrcodePayActivity.class).putExtra("key", "HOME");
        ScanQrcodePayActivity activity = Robolectric.buildActivity(ScanQrcodePayActivity.class, intent).setup().get();
        Campus.waitFor(() -> server.paySocket().isShown(code(activity)));
        return activity;
    }

    private static String code(ScanQrcodePayActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_barcode)).getText().toString().replace(" ", "");
    }


    @Test
    public void theCodeIsDrawnSentAndRotatedEachMinute() throws Exception {
        ScanQrcodePayActivity activity = openPayCode();
        String first = code(activity);
        assertTrue(first, first.matches("100001001\\d{8}"));       // account 100001, its first pay type (001)
        assertEquals("卡", ((TextView) activity.findViewById(R.id.tv_bankcard)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.img_QRCode)).getDrawable());
        assertNotNull(((ImageView) activity.findViewById(R.id.img_barcode)).getDrawable());

        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        Campus.waitFor(() -> !code(activity).equals(first) && server.paySocket().isShown(code(activity)));
        assertTrue(code(activity).matches("100001001\\d{8}"));

        // a pull down past the header's threshold fetches a new code
        String rotated = code(activity);
        View refresh = activity.findViewById(R.id.refresh_root);
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 10}, {MotionEvent.ACTION_MOVE, 250},
                {MotionEvent.ACTION_UP, 250}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
        }
        Campus.waitFor(() -> !code(activity).equals(rotated) && server.paySocket().isShown(code(activity)));

        // the account picker: the wallet's codes (pay type 002); the allowance, with no code method, isn't offered
        activity.findViewById(R.id.tv_bankcard).performClick();
        ListView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(2, accounts.getAdapter().getCount());
        accounts.performItemClick(null, 1, 1);
        Campus.waitFor(() -> code(activity).matches("100001002\\d{8}") && server.paySocket().isShown(code(activity)));
        assertEquals("钱包", ((TextView) activity.findViewById(R.id.tv_bankcard)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anExpiredTokenOpensTheLogoutPage() throws Exception {
        signIn("tok-expired-20180001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanQrcodePayActivity.class).putExtra("key", "HOME");
        ScanQrcodePayActivity activity = Robolectric.buildActivity(ScanQrcodePayActivity.class, intent).setup().get();
        Campus.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.err_token_expired), ShadowToast.getTextOfLatestToast());
        Intent logout = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebMessageActivity.class.getName(), logout.getComponent().getClassName());
        assertEquals(AppState.getLogoutUrl(), logout.getStringExtra("url"));
        assertEquals("", code(activity));
    }

    @Test
    public void aPaymentReplyOpensTheReceiptAndADoorReplyTheDoorScreen() throws Exception {
        ScanQrcodePayActivity pay = openPayCode();
        assertTrue(server.paySocket().scanPay(code(pay), 1250, "M0001"));
        Campus.waitFor(pay::isFinishing);
        Intent receipt = shadowOf(pay).getNextStartedActivity();
        assertEquals(ScanPayResultActivity.class.getName(), receipt.getComponent().getClassName());
        ScanPayResultActivity result = Robolectric.buildActivity(ScanPayResultActivity.class, receipt).setup().get();
        assertEquals("￥ 12.5", ((TextView) result.findViewById(R.id.tv_payMoney)).getText().toString());
        assertEquals("校园卡", ((TextView) result.findViewById(R.id.tv_payType)).getText().toString());
        assertEquals("M0001", ((TextView) result.findViewById(R.id.tv_shopNo)).getText().toString());
        assertEquals("第一食堂", ((TextView) result.findViewById(R.id.tv_shopName)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.tv_payNo)).getText().toString().matches("\\d+"));
        result.findViewById(R.id.bt_close).performClick();
        assertTrue(result.isFinishing());
        // a used code is not taken again
        assertFalse(server.paySocket().scanPay(code(pay), 100, "M0001"));

        ScanQrcodePayActivity door = openPayCode();
        assertTrue(server.paySocket().scanDoor(code(door)));
        Campus.waitFor(door::isFinishing);
        Intent opened = shadowOf(door).getNextStartedActivity();
        assertEquals(OpenDoorSucActivity.class.getName(), opened.getComponent().getClassName());
        OpenDoorSucActivity doorScreen = Robolectric.buildActivity(OpenDoorSucActivity.class, opened).setup().get();
        assertEquals("张三你好，认证成功", ((TextView) doorScreen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("20180001", ((TextView) doorScreen.findViewById(R.id.tv_sno)).getText().toString());
        assertTrue(((TextView) doorScreen.findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void aPagesCouponShowsItsCodeWithoutThePayList() throws Exception {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebMessageActivity.class).putExtra("url", server.baseUrl() + "h5/coupons");
        WebMessageActivity web = Robolectric.buildActivity(WebMessageActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.webView);
        JSOpenPageInterface bridge = (JSOpenPageInterface) shadowOf(view).getJavascriptInterface(JSOpenPageInterface.FUNC_PTR);
        bridge.openPay(CryptoUtils.encrypt("", "Q100|满10减2"));
        Intent coupon = shadowOf(web).getNextStartedActivity();
        assertEquals("COUPON", coupon.getStringExtra("key"));
        int tokenChecks = server.requestCount("NoBase/GetInfoByToken");

        ScanQrcodePayActivity activity = Robolectric.buildActivity(ScanQrcodePayActivity.class, coupon).setup().get();
        Campus.waitFor(() -> code(activity).length() > 0 && server.paySocket().isShown(code(activity)));
        assertTrue(code(activity).matches("100001001\\d{8}"));
        assertEquals("满10减2", ((TextView) activity.findViewById(R.id.tv_bankcard)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_xyb).getVisibility());
        assertEquals(tokenChecks, server.requestCount("NoBase/GetInfoByToken"));
    }

    @Test
    public void offlineTheCachedCodesAreShownUntilLogoutClearsThem() throws Exception {
        String online = code(openPayCode());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : cm.getAllNetworkInfo()) {     // offline: the screen turns to its cache only without a network
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanQrcodePayActivity.class).putExtra("key", "HOME");
        ScanQrcodePayActivity offline = Robolectric.buildActivity(ScanQrcodePayActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        String cached = code(offline);
        // the batch of 10 the code came from; its first, already shown, is skipped
        assertTrue(cached, cached.matches("100001001\\d{8}"));
        assertEquals(Long.parseLong(online) + 1, Long.parseLong(cached));
        assertFalse(offline.isFinishing());

        LoginController.getInstance().logout();
        ScanQrcodePayActivity afterLogout = Robolectric.buildActivity(ScanQrcodePayActivity.class, intent).setup().get();
        assertTrue(afterLogout.isFinishing());
        assertEquals(afterLogout.getString(R.string.err_network_unaviliable), ShadowToast.getTextOfLatestToast());
    }
}
