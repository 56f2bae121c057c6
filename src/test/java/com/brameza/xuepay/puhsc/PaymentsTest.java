package com.brameza.xuepay.puhsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.brameza.xuepay.app.XuePayApp;
import com.brameza.xuepay.puhsc.alipay.AliPayEntryActivity;
import com.brameza.xuepay.puhsc.icbcPay.PayResultHandler;
import com.brameza.xuepay.puhsc.wxapi.WXPayEntryActivity;
import com.brameza.xuepay.ui.activity.ICBCPayActivity;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.a_2;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import brameza.commerce.Campus;
import brameza.commerce.R;
import brameza.commerce.utils.CryptoUtils;
import brameza.commerce.views.BaseWebActivity;
import brameza.commerce.views.JSOpenPageInterface;
import brameza.commerce.views.MainActivity;
import brameza.commerce.views.MainShellTest;
import stubs.server.CampusServer;

/** Payments a web page starts through the JS bridge: ICBC's aggregated pay and its result entries, the SynObject ones. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {
    private static CampusServer server;
    private String resultPage;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Campus.server();
    }

    @Before
    public void started() throws Exception {
        Campus.started();
        resultPage = server.baseUrl() + "h5/payresult";
    }

    /** The billing stand-ins answer unpaid again. */
    @After
    public void unpaid() throws Exception {
        answer(ICBCAPI.class, "response", null);
        answer(a_2.class, "status", "6001");
    }

    /** Plays the bank or Alipay: the answer the pay SDK's stand-in gives the app's result entry. */
    private static void answer(Class<?> sdk, String field, Object value) throws Exception {
        Field answer = sdk.getDeclaredField(field);
        answer.setAccessible(true);
        answer.set(null, value);
    }

    /** A signed-in user's first app on the v1 home, opened by a tap: a web page with the JS bridge. */
    private static BaseWebActivity openAppPage() throws Exception {
        MainShellTest.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.home_content);
        Campus.waitFor(() -> list.getAdapter().getItemCount() >= 1 + 4 + 30 && list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends BaseWebActivity> type = (Class<? extends BaseWebActivity>) Class.forName(page.getComponent().getClassName());
        return Robolectric.buildActivity(type, page).setup().get();
    }

    private static JSOpenPageInterface bridge(BaseWebActivity page) {
        WebView view = page.findViewById(R.id.webView);
        return (JSOpenPageInterface) shadowOf(view).getJavascriptInterface(JSOpenPageInterface.FUNC_PTR);
    }

    /** The page's SynObject call as the server hands it: URL-encoded, then encrypted. */
    private static void synObject(BaseWebActivity page, String args) throws Exception {
        bridge(page).SynObject(CryptoUtils.encrypt("", URLEncoder.encode(args, "UTF-8")));
    }

    /** The page's ICBC order opens the pay chooser; the chosen row is paid and the SDK's answer opens the next screen. */
    private ICBCPayActivity payByIcbcSdk(BaseWebActivity page, int row) throws Exception {
        synObject(page, "AwakenICBCPaySDK&interfaceName=ICBC_WAPB_THIRD&interfaceVersion=1.0.0.0&tranData=PG9yZGVyLz4=&merSignMsg=c2lnbg=="
                + "&merCert=Y2VydA==&shopCode=M0001&totalAmount=12.50&wxPayId=wx0001&shopName=第一食堂&resultPage=" + resultPage);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(ICBCPayActivity.class.getName(), chooser.getComponent().getClassName());
        ICBCPayActivity pay = Robolectric.buildActivity(ICBCPayActivity.class, chooser).setup().get();
        assertEquals("12.50 元", ((TextView) pay.findViewById(R.id.tv_icbcPay_amount)).getText().toString());
        assertEquals("第一食堂", ((TextView) pay.findViewById(R.id.tv_icbcPay_shopInfo)).getText().toString());
        // ButterKnife's clicks are debounced until the main looper runs again
        pay.findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        pay.findViewById(R.id.btn_icbcPay_submit).performClick();
        ShadowLooper.idleMainLooper();
        return pay;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static int payResult(Activity activity) throws Exception {
        Field result = XuePayApp.class.getDeclaredField("payResult");
        result.setAccessible(true);
        return result.getInt(activity.getApplication());
    }

    private static String lastLoaded(BaseWebActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void anUnpaidIcbcPaymentShowsTheBanksRefusalAndLeavesThePage() throws Exception {
        BaseWebActivity page = openAppPage();
        ICBCPayActivity pay = payByIcbcSdk(page, R.id.ll_icbc_pay_icbcPay);
        PayResultHandler result = follow(pay, PayResultHandler.class);
        assertEquals("支付错误：not paid", ((TextView) result.findViewById(R.id.pay_result)).getText().toString());
        assertTrue(result.isFinishing());
        assertEquals(0, payResult(result));
        assertNotEquals(resultPage, lastLoaded(page));
    }

    @Test
    public void aPaidIcbcPaymentIsRecordedAndThePageOpensItsResultPage() throws Exception {
        answer(ICBCAPI.class, "response", new com.icbc.paysdk.c.c("1", "交易成功", "20261218000001"));
        BaseWebActivity page = openAppPage();
        ICBCPayActivity pay = payByIcbcSdk(page, R.id.ll_icbc_pay_icbcPay);
        PayResultHandler result = follow(pay, PayResultHandler.class);
        assertEquals("交易信息：交易成功\n\n交易码：1\n\n订单号：20261218000001",
                ((TextView) result.findViewById(R.id.pay_result)).getText().toString());
        assertEquals(3, payResult(result));
        assertEquals(resultPage, lastLoaded(page));
    }

    @Test
    public void aFailedAlipayPaymentIsRecordedAsAFailure() throws Exception {
        answer(a_2.class, "status", "4000");
        BaseWebActivity page = openAppPage();
        ICBCPayActivity pay = payByIcbcSdk(page, R.id.ll_icbc_pay_aliPay);
        AliPayEntryActivity result = follow(pay, AliPayEntryActivity.class);
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.pay_result)).getText().toString());
        assertEquals(1, payResult(result));
        assertEquals(resultPage, lastLoaded(page));
    }

    @Test
    public void aFailedWeChatPaymentIsRecordedAsAFailure() throws Exception {
        BaseWebActivity page = openAppPage();
        ICBCPayActivity pay = payByIcbcSdk(page, R.id.ll_icbc_pay_weChatPay);
        // plays WeChat: its answer to the app's entry, sent through the served OpenSDK's channel: the payment failed
        PayResp failed = new PayResp();
        failed.errCode = BaseResp.ErrCode.ERR_COMM;
        Bundle answer = new Bundle();
        failed.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = pay.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = answer;
        args.content = "weixin://sendresp?appid=wx0001";
        assertTrue(MMessageActV2.send(pay, args));
        WXPayEntryActivity result = follow(pay, WXPayEntryActivity.class);
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.pay_result)).getText().toString());
        assertEquals(1, payResult(result));
        assertEquals(resultPage, lastLoaded(page));
    }

    @Test
    public void synObjectOpensAnotherAppOrItsStoreAndCcbAnswersUnpaid() throws Exception {
        BaseWebActivity page = openAppPage();
        ComponentName canteen = new ComponentName("com.example.canteen", "com.example.canteen.Main");
        PackageInfo installed = new PackageInfo();
        installed.packageName = canteen.getPackageName();
        shadowOf(page.getPackageManager()).installPackage(installed);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(canteen);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(canteen, launcher);

        synObject(page, "OpenOtherApp&com.example.canteen&https://store.example/canteen");
        assertEquals(canteen, shadowOf(page).getNextStartedActivity().getComponent());
        synObject(page, "OpenOtherApp&com.example.library&https://store.example/library");
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example/library", store.getDataString());
        synObject(page, "OpenOtherApp");
        assertEquals("服务端配置有误，请联系管理员", ShadowToast.getTextOfLatestToast());

        // CCB's pay: its listener hears "not paid" (the bridge then waits 5 s, off the main thread as a page's calls are)
        new Thread(() -> {
            try {
                synObject(page, "OpenCBCPay&{\"ORDERID\":\"20261218000002\",\"PAYMENT\":\"3.00\"}");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }).start();
        Campus.waitFor(() -> ShadowLog.getLogsForTag("mylog").stream().anyMatch(log -> log.msg.equals("失败 --not paid")));
    }
}
