/*
 * A bridge object that a WebView page calls into through its JavascriptInterface methods. It opens
 * web screens described by encrypted "||"-separated strings, queues text for speech synthesis,
 * captures the page as an image, caches page values in preferences, launches QR scanning and
 * dispatches encrypted payment commands to several payment SDKs. Speech and screenshot requests
 * are posted to mHandler, so that work runs on the thread that created the object rather than on
 * the bridge thread. Playback chains through onEnd, which takes the next queued text. The static
 * fields wxPayId, shopName and resultPage are written by BUICBCPay and are shared by all
 * instances.
 */
package brameza.commerce.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.ccb.ccbnetpay.b_2;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.c.b;
import com.icbc.paysdk.t;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.speech.SynthesizerPlayerListener;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.bean.RequestMsg;
import com.brameza.xuepay.cordova.MyCordovaWebViewActivity;
import com.brameza.xuepay.ui.activity.ICBCPayActivity;
import com.unionpay.UPPayAssistEx;

import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.logging.AppLogger;
import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.config.LoginController;
import brameza.commerce.config.PayCodeController;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.utils.AppUtils;
import brameza.commerce.utils.CryptoUtils;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.utils.ToastUtils2;
import brameza.karics.library.zxing.android.CaptureActivity;

public class JSOpenPageInterface implements SynthesizerPlayerListener{
    public static final String FUNC_PTR = "AndroidFunc";
    /**
     * Set only by BUICBCPay, from everything after the first "=" of its eleventh "&"-separated
     * field.
     */
    public static String resultPage = "";
    private static final String ICBC_PAY_PLATFORM = "https://b2c.icbc.com.cn";

    private static final String ICBC_PHONE_BANK = "https://mywap2.icbc.com.cn";
    /**
     * Set by BUICBCPay; a missing field leaves the value from an earlier call.
     */
    public static String wxPayId ;
    public static String shopName;
    /**
     * Every launched screen is started from this activity, so scan results with request code 100
     * arrive in its onActivityResult.
     */
    private Activity context;
    /**
     * Null when the one-argument constructor is used; cutPage then only shows an error toast.
     */
    private WebView webView;

    public JSOpenPageInterface(Activity context){
        this.context = context;
    }

    public JSOpenPageInterface(Activity context, WebView webView){
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void openPage(String p) {
        String page = "";
        try {
            page = CryptoUtils.decrypt(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
        page = page.replace("||", "★");
        String parts[] = page.split("★");
        String url = parts[0];// 页面地址
        String opener = parts[1];
        Intent intent;
        // The URL is decoded only for this check, so an encoded "CordovaPlugIn=1" also selects the
        // Cordova screen; the extra still gets the raw url.
        if(URLDecoder.decode(url).contains("CordovaPlugIn=1")){
            intent = new Intent(context, MyCordovaWebViewActivity.class);
        }else{
            intent = new Intent(context, WebBaseActivity.class);
        }
        // Opener values other than "0" or "1" leave "isPost" unset.
        if (url != null && opener != null) {
            if (opener.equals("0")) {
                intent.putExtra("isPost", false);// GET
            } else if (opener.equals("1")) {
                intent.putExtra("isPost", true);// POST
            }
            // An optional third field of "1" hides the title and takes its text from the first "&"
            // piece containing sMenuName. The text is what lies between its first and second "=";
            // for example "sMenuName=Home" gives "Home".
            if (parts.length > 2) {
                if (parts[2] != null && parts[2].equals("1")) {
                    intent.putExtra("title", "0");
                    String xs[] = url.split("&");
                    for (String x : xs) {
                        if (x.contains("sMenuName")) {
                            intent.putExtra("titletext", x.split("=")[1]);
                            break;
                        }
                    }
                }
                if (parts.length > 3) {
                    // An optional fourth field other than "0" becomes the title colour.
                    if (parts[3] != null && !parts[3].equals("0")) {
                        intent.putExtra("titlecolor", parts[3]);
                    }
                }
            }
            // Relative URLs, meaning anything not starting with "http", and URLs containing
            // "calbenor" are prefixed with the API base URL.
            if (url.contains("calbenor") || !url.startsWith("http")) {//带cmpsp本地获取
                intent.putExtra("url", ApiConfig.getApiBaseUrl() + url);
            } else {
                intent.putExtra("url", url);
            }

            context.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void openTitlePage(String p) {
        String page = "";
        try {
            page = CryptoUtils.decrypt(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
        page = page.replace("||", "★");
        if(page.endsWith("★")){
            page += "*";
        }
        String parts[] = page.split("★");
        final String url = parts[0];// 页面地址
        String opener = parts[1];
        Intent intent = new Intent(context, WebBaseActivity.class);
        if (url != null && opener != null) {
            if (opener.equals("0")) {
                intent.putExtra("isPost", false);// GET
            } else if (opener.equals("1")) {
                intent.putExtra("isPost", true);// POST
            }
            String newUrl = url;
            // Unlike openPage, prefixing is decided by the explicit flag in parts[3], not by the
            // shape of the URL.
            if (parts[3] != null && parts[3].equals("1")){
                newUrl =ApiConfig.getApiBaseUrl() + url;
            }
            intent.putExtra("url", newUrl);
            if (parts[2] != null && parts[2].equals("1")) {
                intent.putExtra("title", "0");
            }
            if (parts[4] != null && !parts[4].equals("0")) {
                intent.putExtra("titlecolor", parts[4]);
            }
            if(parts[5].equals("*")){
                intent.putExtra("titletext", "");
            }else{
                intent.putExtra("titletext", parts[5]);                
            }
            intent.putExtra("extra_param", "0");
            context.startActivity(intent);
        }
    }

    private static final String APPID="appid=YOUR_IFLYTEK_APPID";//科大讯飞appID
    /**
     * The argument is ignored; message 3 is posted with a 1000 ms delay, so the capture happens on
     * the handler thread a second later.
     */
    @JavascriptInterface
    public void cutPage(String isreal) {
        //截图当前真实页面
        mHandler.sendEmptyMessageDelayed(3, 1000);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0://加入语音列表
                    // Clearing the queue first means the new text is the only pending one. Passing
                    // force=true then bypasses the isBroadcasting check.
                    listStrToSpeak.clear();
                    listStrToSpeak.add((String) msg.obj);
                    Message msg0 = new Message();
                    msg0.what = 2;
                    msg0.obj = "0";
                    mHandler.sendMessage(msg0);
                    break;
                case 1:
                    listStrToSpeak.add((String) msg.obj);
                    Message msg1 = new Message();
                    msg1.what = 2;
                    msg1.obj = "1";
                    mHandler.sendMessage(msg1);
                    break;
                case 2://播放语音
                    if (((String) msg.obj).equals("0")) {
                        startVoiceBroadcast(true);
                    } else if (((String) msg.obj).equals("1")) {
                        startVoiceBroadcast(false);
                    }
                    break;
                case 3:
                    if (webView != null) {
                        // The drawing cache must be enabled and built before getDrawingCache
                        // returns a bitmap; null means nothing was rendered.
                        webView.setDrawingCacheEnabled(true);
                        webView.buildDrawingCache();
                        Bitmap temp = webView.getDrawingCache();
                        if (temp != null) {
                            System.out.println("bitmapgot!");
                            FileOutputStream out = null;
                            try {
                                out = new FileOutputStream("/sdcard/pagesave.png");
                                // PNG is lossless, so the quality argument of 100 has no effect.
                                // The finally block closes the stream even when compress throws.
                                temp.compress(Bitmap.CompressFormat.PNG, 100, out);
                                System.out.println("file: "
                                        + "/sdcard/pagesave.png");
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            System.out.println("bitmapis NULL!");
                        }
                    }else{
                        ToastUtils2.show(context, R.string.err_unauthed);
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Created lazily on the first broadcast and reused afterwards.
     */
    private SynthesizerPlayer player1 = null;
    /**
     * A FIFO of pending texts, changed by handler messages 0 and 1 and drained by
     * startVoiceBroadcast.
     */
    private List<String> listStrToSpeak = new ArrayList<String>();
    /**
     * Set when playText is called and cleared in onEnd; it lets non-forced requests wait for the
     * current text to finish.
     */
    private boolean isBroadcasting = false;

    @JavascriptInterface
    public void GetVoiceText(final String text, String onlySpeak) {
        // Any onlySpeak value other than "1", including null, replaces the queue through message
        // 0; "1" appends through message 1. Both paths only post to mHandler.
        if (onlySpeak == null || !onlySpeak.equals("1")) {//添加到列表并停止当前语音
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Message msg0 = new Message();
                    msg0.what = 0;
                    msg0.obj = text;
                    mHandler.sendMessage(msg0);
                }
            }).start();
        } else {
            Message msg1 = new Message();
            msg1.what = 1;
            msg1.obj = text;
            mHandler.sendMessage(msg1);
        }
    }

    @JavascriptInterface
    public void refreshServiceCenter() {
        // Only sets the controller flag to "1"; how that flag is read is not part of this class.
        LoginController.getInstance().setFlag("1");
    }

    /**
     * 播放语音
     *
     * @param force 是否立即播放
     */
    private void startVoiceBroadcast(boolean force) {
        // A non-forced call during playback leaves its text queued; onEnd picks it up later.
        if (!force) {
            if (isBroadcasting) {
                return;
            }
        }
        if (player1 == null) {
            // Player creation and the voice name happen before the empty-queue check, so even a
            // call with nothing to say creates the player.
            player1 = SynthesizerPlayer.createSynthesizerPlayer(context, APPID);
            player1.setVoiceName("vivixiaoqi");
        }

        if (listStrToSpeak.size() == 0) {
            return;
        }
        // Takes the head of the queue, so texts are spoken in the order they were added.
        String toSpeck = listStrToSpeak.get(0);
        listStrToSpeak.remove(0);

        isBroadcasting = true;
        player1.playText(toSpeck, "ent=vivi21,bft=5", this);
    }

    @Override
    public void onBufferPercent(int percent, int beginPos, int endPos) {

    }

    @Override
    public void onEnd(SpeechError error) {
        // The error argument is ignored; the next queued text is played whether the last one
        // succeeded or failed.
        isBroadcasting = false;
        startVoiceBroadcast(false);
    }

    @Override
    public void onPlayBegin() {

    }

    @Override
    public void onPlayPaused() {

    }

    @Override
    public void onPlayPercent(int percent, int beginPos, int endPos) {

    }

    @Override
    public void onPlayResumed() {

    }

    public void clearAudio() {
        // Drops only the pending texts; text already handed to playText is not touched here.
        if (listStrToSpeak != null) {
            listStrToSpeak.clear();
        }
    }

    /***************************************************
     * 其他方
     ********************************************************************/
    @JavascriptInterface
    public void Common(String clipboard) {
        // Copies the text only when AppUtils.isEmpty is false.
        if (!AppUtils.isEmpty(clipboard)) {//复制到剪切板
            ClipboardManager clipboard2 = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard2.setText(clipboard);
        }
    }

    /** 缓存前端的数据 */
    private String TEM_VAL = "tem_web_value";
    /**
     * Keys are prefixed with "tem_web_value", so page keys share one namespace in preferences.
     * readValues returns "" for a missing key, so a page cannot tell a missing key from an empty
     * stored value.
     */
    @JavascriptInterface
    public void saveValues(String key, String toCache) {
        PrefsHelper.putString(TEM_VAL + key, toCache);
    }

    @JavascriptInterface
    public String readValues(String key) {
        if (PrefsHelper.contains(TEM_VAL + key)) {
            return PrefsHelper.getString(TEM_VAL + key);
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public void giveAccount(String account) {
        UserSessionManager.getInstance().getUser().updateAccount(account);
        PayCodeController.getInstance().clear();
        EventBus.getDefault().post(new AccountUpdateEvent());
    }

    @JavascriptInterface
    public void openPay(String values) {
        String xhh = "";
        try {
            xhh = CryptoUtils.decrypt(values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] parts = xhh.split("\\|");
        Intent intent = new Intent();
        intent.setClass(context, ScanQrcodePayActivity.class);
        intent.putExtra("key", "COUPON");
        intent.putExtra("QuanID", parts[0]);
        intent.putExtra("content", parts[1]);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void openScanFunction(String url) {
        Intent m_intent = new Intent();
        m_intent.setClass(context, CaptureActivity.class);
        m_intent.putExtra("URL", url);
        m_intent.putExtra("TYPE", "URL");
        context.startActivityForResult(m_intent, 100);
    }

    @JavascriptInterface
    public void OpenScan(String bid) {
        Intent m_intent = new Intent();
        m_intent.setClass(context, CaptureActivity.class);
        m_intent.putExtra("BID", bid);
        m_intent.putExtra("TYPE", "BID");
        context.startActivityForResult(m_intent, 100);
    }

    @JavascriptInterface
    public void openWeixin(String url) {
        // The session token is appended with "&", so url is expected to already carry a query. For
        // example, "pay.aspx?id=5" becomes base + "pay.aspx?id=5&sourcetype=<token>".
        String go = ApiConfig.getApiBaseUrl() + url + "&sourcetype=" + UserSessionManager.getInstance().getToken();

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(go);
        intent.setData(content_url);
        // A chooser is shown, so the user picks the handling app each time.
        context.startActivity(Intent.createChooser(intent, "请选择系统浏览器"));
    }

    @JavascriptInterface
    public void SynObject(String data) {
        try {
            String org = CryptoUtils.decrypt(data);
            String dec = URLDecoder.decode(org, "UTF-8");
            String params[] = dec.split("&");
            if (params[0].equals("SPayWeChat")) {
                SPayWeChat(params);
            } else if (params[0].equals("OpenOtherApp")) {
                OpenOtherApp(params);
            }else if (params[0].equals("OpenCBCPay")) {//建行支付走这里
                // Receives the whole decoded string, not the split pieces.
                CCBNetPay(dec);
            }else if (params[0].equals("AwakenICBCPaySDK")) {//工行支付走这里
                String appName = "com.brameza.xuepay.puhsc";
                if("com.brameza.mobilegroup.nwu".equals(appName)){
                    BUICBCPay(dec);
                }else {
                    // The whole decoded string goes to ICBCPayActivity as "payArgs".
                    Intent intent = new Intent();
                    intent.putExtra("payArgs", dec);
                    intent.setClass(context, ICBCPayActivity.class);
                    context.startActivity(intent);
                }
            }else if(params[0].equals("unionpayapp")){
                // params[1] is passed as the order data, with the mode string "00".
                UPPayAssistEx.startPay(context, null, null, params[1], "00");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context,"服务端配置有误，请联系管理员",Toast.LENGTH_SHORT).show();
        }
    }

    private void CCBNetPay(String json){
        // The callback only logs success or failure; nothing is reported back to the page.
        try {

            com.ccb.ccbnetpay.b.a_2 ccbnetpay = new com.ccb.ccbnetpay.b.a_2() {
                @Override
                public void a(Map<String, String> map) {
                    Log.d("mylog","成功 --" + map);
                }

                @Override
                public void a(String s) {
                    Log.d("mylog","失败 --" + s);
                }
            };// 回调方法


            // Removes the first 11 characters, which is the length of "OpenCBCPay&". For example,
            // "OpenCBCPay&x=1&y=2" gives "x=1&y=2".
            String requejson = json.substring(11);
            b_2.g().a(context, requejson, ccbnetpay);
            // Blocks the calling bridge thread for five seconds after the SDK call; an interrupt
            // lands in the catch.
            Thread. sleep(5000);//等待5秒
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void SPayWeChat(String[] params) {
        // Only params[1], the token id, comes from the page; the trade type and app id are fixed.
        RequestMsg reuqest = new RequestMsg();
        reuqest.setTokenId(params[1]);
        reuqest.setTradeType(MainApplication.WX_APP_TYPE);
        reuqest.setAppId("YOUR_WECHAT_APPID");
        com.switfpass.pay.activity.PayPlugin.unifiedAppPay(context, reuqest);
    }

    private void OpenOtherApp(String[] params) {
        // params[1] is a package name when it lacks "://" and a URI otherwise; params[2] is a
        // fallback store URL. Fewer than three pieces throws here, and SynObject's catch shows its
        // toast.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        String url = params[1];
        String storeUrl = params[2];
        if (!url.contains("://")) {
            if (isAppInstalled(context, url)) {
                Intent intent1 = context.getPackageManager().getLaunchIntentForPackage(url);
                context.startActivity(intent1);
            } else if (!TextUtils.isEmpty(storeUrl)) {
                intent.setData(Uri.parse(storeUrl));
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "打开失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (isAvailable(url)) {
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } else if (!TextUtils.isEmpty(storeUrl)) {
                intent.setData(Uri.parse(storeUrl));
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "打开失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //通过url来判断是否有该应用
    private boolean isAvailable(String uri) {
        // Returns true when at least one activity can handle a VIEW intent for the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent,
                0);
        if (apps.isEmpty()) {
            return false;
        }
        return true;
    }

    //通过包名判断是否有该应用
    private boolean isAppInstalled(Context context, String packageName) {
        // NameNotFoundException leaves packageInfo null, so the result is false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            return true;
        }
        return false;
    }

    private void BUICBCPay(String json) {
        // The SDK's static endpoints are set before any parameters are built from the command
        // string.
        com.icbc.paysdk.a.a_2.c = ICBC_PAY_PLATFORM;
        com.icbc.paysdk.a.a_2.d = ICBC_PHONE_BANK;

        // Fields are read by position after index 0, the command name. Fields 3, 4, 5 and 10 keep
        // everything after the first "=", so values containing "=" stay whole. For example,
        // "tranData=ab==" gives "ab==", whereas split("=")[1] would give "ab".
        String params[] = json.split("&");
        String interfaceName = params[1].split("=")[1];
        String interfaceVersion = params[2].split("=")[1];
        String tranData = params[3].substring(params[3].indexOf("=") + 1, params[3].length());
        String merSignMsg = params[4].substring(params[4].indexOf("=") + 1, params[4].length());
        String merCert = params[5].substring(params[5].indexOf("=") + 1, params[5].length());
        String shopCode = params[6].split("=")[1];
        String totalAmount = params[7].split("=")[1];
        // Fields 8 to 10 are optional. A missing one throws and is caught, leaving that static
        // field unchanged; wxPayId is also cached under "ICBCWXID".
        try {
            wxPayId = params[8].split("=")[1];
            PrefsHelper.putString("ICBCWXID", wxPayId);//缓存微信id
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            shopName = params[9].split("=")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            resultPage = params[10].substring(params[10].indexOf("=") + 1, params[10].length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.debug("interfaceName------>%s", interfaceName);
        AppLogger.debug("interfaceVersion------>%s", interfaceVersion);
        AppLogger.debug("merSignMsg------>%s", merSignMsg);
        AppLogger.debug("merCert------>%s", merCert);
        AppLogger.debug("shopCode------>%s", shopCode);
        AppLogger.debug("totalAmount------>%s", totalAmount);
        AppLogger.debug("wxPayId------>%s", wxPayId);
        AppLogger.debug("shopName------>%s", shopName);
        AppLogger.debug("resultPage------>%s", resultPage);
        icbcCheckStandPay(interfaceName, interfaceVersion, tranData, merSignMsg, merCert, shopName, totalAmount,shopCode,wxPayId);
    }

    private void icbcCheckStandPay(String interfaceName, String interfaceVersion, String tranData, String merSignMsg, String merCert, String shopName, String totalAmount,String shopCode,String wxPayId) {
        // Two parameter objects are built with the same five values and registered on the SDK
        // singleton before the checkout UI is called with the shop data.
        b aliPayParams = new b();
        aliPayParams.a(interfaceName);
        aliPayParams.b(interfaceVersion);
        aliPayParams.c(tranData);
        aliPayParams.e(merCert);
        aliPayParams.d(merSignMsg);
        com.icbc.paysdk.d.d.a().a(aliPayParams);

        com.icbc.paysdk.c.f icbcPayParams = new com.icbc.paysdk.c.f();
        icbcPayParams.a(interfaceName);
        icbcPayParams.b(interfaceVersion);
        icbcPayParams.c(tranData);
        icbcPayParams.e(merCert);
        icbcPayParams.d(merSignMsg);
        com.icbc.paysdk.d.d.a().a(icbcPayParams);

        com.icbc.paysdk.c.e shopPayParam = new com.icbc.paysdk.c.e();
        shopPayParam.a(shopName);
        shopPayParam.b(totalAmount);
        shopPayParam.c(shopCode);
        shopPayParam.d(wxPayId);
        com.icbc.paysdk.d.d.a().a(context, shopPayParam);//调用收银台UI
    }

    private void icbcPay(String tranData, String merSignMsg, String merCert) {
        // The interface name and version are fixed. The API object comes from the helper, and the
        // helper's b(context) is called only after the payment call.
        com.icbc.a.a_2 icbcPayHelper = new com.icbc.a.a_2();
        ICBCAPI mIcbcpayapi = icbcPayHelper.a(context);

        b aliPayParams = new b();
        aliPayParams.a("ICBC_WAPB_THIRD");
        aliPayParams.b("1.0.0.0");
        aliPayParams.c(tranData);
        aliPayParams.d(merSignMsg);
        aliPayParams.e(merCert);
        mIcbcpayapi.a(context, aliPayParams);

        icbcPayHelper.b(context);
    }

    private void icbcWXPay(String tranData, String merSignMsg, String merCert, String prefId) {
        // The id is passed to t.a before the parameters are built; the type code is "23".
        t.a(context, prefId);
        com.icbc.paysdk.c.f icbcPayParams = new com.icbc.paysdk.c.f();
        icbcPayParams.a("ICBC_WAPB_THIRD");
        icbcPayParams.b("1.0.0.0");
        icbcPayParams.c(tranData);
        icbcPayParams.d(merSignMsg);
        icbcPayParams.e(merCert);
        icbcPayParams.f("23");

        t.a().a(context, icbcPayParams);
    }

    private void icbcAliPay(String tranData, String merSignMsg, String merCert) {
        // Same fixed name and version as icbcWXPay, but with the type code "24" and a different
        // SDK entry point.
        com.icbc.paysdk.c.f icbcPayParams = new com.icbc.paysdk.c.f();
        icbcPayParams.a("ICBC_WAPB_THIRD");
        icbcPayParams.b("1.0.0.0");
        icbcPayParams.c(tranData);
        icbcPayParams.d(merSignMsg);
        icbcPayParams.e(merCert);
        icbcPayParams.f("24");

        com.icbc.paysdk.a_2.a().a(context, icbcPayParams);
    }


    /**
     * A field-less marker posted on EventBus by giveAccount; subscribers match it by type.
     */
    static class AccountUpdateEvent {

    }
}
