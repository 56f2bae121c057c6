/*
 * Hosts an H5 page in a WebView and turns particular URLs into native actions. onCreate inflates
 * the layout, which subclasses may replace, registers on the event bus, builds the WebView with a
 * JS bridge named AndroidFunc and wires two subjects. Page-start events, throttled, show the
 * loading state; page-finish events, debounced, show either the content or an error view with a
 * reload. shouldOverrideUrlLoading checks the URL in a fixed order and the first matching branch
 * returns; unmatched http links load in the same WebView. Payment-done events reload the result
 * page, and a connectivity receiver is registered only between onResume and onPause.
 */
package brameza.commerce.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import calbenor.AuthUserActivity;
import calbenor.CALBENORLoginActivity;

import com.sollator.zqxy.ui.MainAdminActivity;
import com.sollator.zqxy.ui.MainUserActivity;
import com.brameza.synjonessportsbracelet.local.SportBraceletHandler;
import com.brameza.xuepay.event.LogoutEvent;
import com.brameza.xuepay.puhsc.alipay.AliPayEntryActivity;
import com.brameza.xuepay.puhsc.icbcPay.PayResultHandler;
import com.brameza.xuepay.ui.activity.LockSettingsActivity;
import com.brameza.xuepay.ui.widget.ButtonDialogFragment;
import com.brameza.xuepay.ui.widget.status.StatusLayout;
import com.brameza.xuepay.util.NetWorkStateReceiver;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.component.ProgressLoadingDialog;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.LoginController;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.utils.NetworkUtils;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.utils.ToastUtils2;

/**
 * 重界面Activity基类, 用于存放一些重复的内容
 */
public class BaseWebActivity extends BaseActivity {

    /**
     * 网络状态变更监听器
     */
    NetWorkStateReceiver networkReceiver;

    /**
     * WebView
     */
    protected WebView webView;

    /**
     * 页面加载对话框
     */
    private ProgressLoadingDialog loadingDialog;

    /**
     * JS接口, 用以处理来自h5页面的消息
     */
    private JSOpenPageInterface jsInterface;

    /**
     * 页面App状态布局
     */
    private StatusLayout statusLayout;

    /**
     * 页面是否正常加载完成
     */
    private boolean pageLoaded = false;


    /**
     * 页面请求重定向地址
     */
    protected String redirectUrl;

    /**
     * 资源释放观察单位
     */
    private final CompositeDisposable disposables
            = new CompositeDisposable();

    /**
     * 页面加载起始事件
     */
    private final Subject<Boolean> pageStartSubject
            = PublishSubject.create();

    /**
     * 页面加载结束事件
     */
    private final Subject<Boolean> pageFinishSubject
            = PublishSubject.create();


    /**
     * Whatever initLayout inflates must contain views with the ids statusLayout and webView, since
     * both are looked up further down.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout();

        //事件总线注册
        EventBus.getDefault().register(this);

        //网络连接检测
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils2.showToast(this, R.string.err_network_unaviliable);
            super.finish(); // closes once created: this finish() would take the views the page is still being built with
        }

        //控件引用获取
        statusLayout = findViewById(R.id.statusLayout);

        // Kept in a field so onDestroy can dismiss it.
        loadingDialog = new ProgressLoadingDialog(this);
        //初始化与配置WebView
        initWebView();

        //页面加载开始处理
        pageStartSubject
                .ofType(Boolean.class)
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding each subscription to disposables ties it to onDestroy, which
                        // disposes both so no later event touches the views.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Reached at most once per 800 ms: page starts at 0, 300 and 900 ms give
                        // calls for 0 and 900 only, because throttleFirst drops the 300 ms event
                        // inside the window opened at 0.
                        showLoadingState((Boolean) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    /**
                     * 显示加载状态**/
                    public void showLoadingState(Boolean event) {
                        statusLayout.showLoading(getPrimaryColor());
                    }
                });

        //页面加载结束处理
        pageFinishSubject
                .ofType(Boolean.class)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Only the last event of a burst gets here, 1000 ms after it: finishes at
                        // 0 and 600 ms give a single call at about 1600 ms carrying the 600 ms
                        // value.
                        handleNetworkState((Boolean) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    /**
                     * 页面结束事件处理**/
                    public void handleNetworkState(Boolean succeed) {
                        // false comes from onReceivedError having cleared pageLoaded; the error
                        // view's click reloads the WebView.
                        if (succeed) {
                            statusLayout.showContent();
                        } else {
                            statusLayout.showError(getPrimaryColor(), v -> webView.reload());
                        }
                    }
                });


    }

    /**
     * 初始化布局
     */
    protected void initLayout() {
        // Subclasses may override this to inflate a different layout.
        setContentView(R.layout.activity_web_base);
    }

    /**
     * 初始化与配置WebView控件
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        //防止长按
        webView = (WebView) findViewById(R.id.webView);
        // Returning true marks the long press as consumed, so the WebView's own long-press
        // handling does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        //取消滚动条
        webView.setVerticalScrollBarEnabled(false);
        // Scripts must run for the page to call the AndroidFunc bridge added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        //设置文字为系统大小
        webView.getSettings().setTextZoom(100);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowFileAccess(false);

        // Kept in a field so onDestroy can call clearAudio on it.
        jsInterface = new JSOpenPageInterface(this, webView);

        // Removes any interfaces registered under these three names, so page scripts cannot reach
        // objects by them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        //WebView隐藏保存密码选项
        webView.getSettings().setSavePassword(false);
        //注入 js函数
        webView.addJavascriptInterface(jsInterface, "AndroidFunc");
        // Pages are fetched from the network instead of the cache on API 19 and up.
        if (18 < android.os.Build.VERSION.SDK_INT) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        //WebViewClient主要帮助WebView处理各种通知、请求事件的
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updated on every page start; null until the first page starts.
                currentUrl = url;
                //处理支付宝的返回
                if (url.contains("d.alipay.com/i/index.htm")) {
                    // Nothing in this class sets it back to true.
                    backEnabled = false;
                }
                // Reset at each start so an error from an earlier page does not carry over;
                // onReceivedError may still clear it before onPageFinished publishes it.
                pageLoaded = true;
                pageStartSubject.onNext(true);

                // A subclass that returns true skips only the super call; currentUrl, pageLoaded
                // and the loading event have already been handled above.
                if (!shouldInterceptPageStart(view, url, favicon)) {
                    super.onPageStarted(view, url, favicon);
                }
            }

            // 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //关闭当前页面
                if (url.contains("")) {
                    finish();
                    return true;
                }
                if (url.contains(".doc") || url.contains("")
                        || url.contains("")) {
                    webView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + url);
                    return true;
                } else if (url.contains(".pdf")) {
                    // PDF links go to an external VIEW intent instead of loading in the WebView.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                }

                // 处理http协议的重定向地址
                if (!TextUtils.isEmpty(redirectUrl) && url.startsWith(redirectUrl)) {
                    // Returning false lets the WebView load such a URL itself without any of the
                    // branches below.
                    return false;
                }

                // 判断是否存在重定向REST请求
                if (url.contains("")) {

                    try {
                        // Takes everything after the first "redirect_url=" (13 characters): for
                        // "a?x=1&redirect_url=b" that is "b". Without the marker indexOf gives -1,
                        // so the cut starts at 12 and keeps the URL minus its first 12 characters;
                        // a URL shorter than that makes substring throw, which is swallowed and
                        // leaves the old redirectUrl.
                        redirectUrl = url
                                .substring(url
                                                .indexOf("redirect_url=") + "redirect_url=".length(),
                                        url.length());
                    } catch (Throwable e) {
                        //Ignore
                    }

                    String domainUrl = null;
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        try {
                            // HttpUrl.parse returns null for input it cannot parse, so the call
                            // below throws, is swallowed, and domainUrl stays null for the
                            // fallback.
                            HttpUrl httpUrl = HttpUrl.parse(redirectUrl);
                            // Keeps only scheme and host, dropping any port, path and query.
                            domainUrl = httpUrl.scheme() + "://" +
                                    httpUrl.host();
                        } catch (Throwable ignoring) {
                            //Ignore
                        }
                    }

                    if (domainUrl == null) {
                        domainUrl = ApiConfig.getApiBaseUrl();
                    }

                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", domainUrl);

                    // Loading here with the Referer header and returning true stops the WebView
                    // from also loading the URL without it.
                    view.loadUrl(url, extraHeaders);
                    return true;
                }


                // Any URL with no "http" anywhere in it is treated as an intent URI; a custom
                // scheme whose text contains "http" carries on to the checks below.
                if (!url.contains("http")) {
                    try {
                        Intent intent;

                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing component and selector leaves only implicit resolution among
                        // browsable activities; a parse failure or a missing handler is printed,
                        // and true is returned either way.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                if (url
                        .contains("")) {
                    finish();
                    return true;
                }

                //退出重新登录
                if (url.contains("")) {
                    LoginController.getInstance().logout();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // NEW_TASK is needed to start from the application context, and CLEAR_TASK
                    // drops the existing back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                    setResult(RESULT_CANCELED);
                    PrefsHelper.putBoolean("gesture_status", false);
                    PrefsHelper.putBoolean("do_not_show", true);
                    finish();//关闭webview页面
                    return true;
                }


                //网络连接检查
                if (!NetworkUtils.isNetworkAvailable(BaseWebActivity.this)) {
                    ToastUtils2.showToast(BaseWebActivity.this, R.string.err_network_unaviliable);
                    view.goBack();
                    return true;
                }

                //没有开启NFC功能提醒
                if (url.contains("brameza.calbenor")) {
                    NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
                    // A null adapter means the device has no NFC; in that case and when NFC is off
                    // the page is closed.
                    NfcAdapter adapter = manager.getDefaultAdapter();
                    if (adapter == null) {
                        Toast.makeText(BaseWebActivity.this, "", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (!adapter.isEnabled()) {
                        Toast.makeText(BaseWebActivity.this, "请先打开NFC开关再试", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Intent intent = new Intent();
                        // A token of "0" leads to the auth screen and any other token to the login
                        // screen; only this case keeps the page open.
                        if (UserSessionManager.getInstance().getToken().equals("0")) {
                            intent.setClass(BaseWebActivity.this, AuthUserActivity.class);
                        } else {
                            intent.setClass(BaseWebActivity.this, CALBENORLoginActivity.class);
                        }
                        startActivity(intent);
                    }

                    return true;
                }

                //运动手环
                if (url.contains("Brameza.sports.bracelet")) {

                    String token = UserSessionManager.getInstance()
                            .getUser().getToken();
                    String app_url = "";

                    try {
                        // The part before the first "/Brameza": "x/Brameza.sports.bracelet?y"
                        // gives "x".
                        app_url = url.split("/Brameza")[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Hands the user's token, that base, the server URL on port 80 and the school
                    // id to the bracelet handler, with this activity as context; the page stays
                    // open.
                    SportBraceletHandler.setOtherAppTokenAndData(token, app_url, ApiConfig.getServerUrl(80),
                            AppConfigManager.getInstance().schoolProfile.getSchoolId(), BaseWebActivity.this);
                    return true;
                }


                // 道闸
                if (url.contains("brameza.intelligence.campus")) {
                    // Stays null unless the URL contains "IPAddress".
                    String app_url = null;
                    if (url.contains("IPAddress")) {
                        app_url = url.split("app_url=")[1].split("")[0];
                    }
                    Intent intent = new Intent();
                    if (url.contains("")) {
                        intent.setClass(BaseWebActivity.this, MainAdminActivity.class);
                        //传递电话
                        intent.putExtra("tellPhone", UserSessionManager.getInstance().getUser().getUserSno());
                        intent.putExtra("", "0");
                        intent.putExtra("app_url", app_url);
                        startActivity(intent);
                    } else if (url.contains("")) {
                        intent.setClass(BaseWebActivity.this, MainUserActivity.class);
                        //传递电话
                        intent.putExtra("tellPhone", UserSessionManager.getInstance().getUser().getUserSno());
                        intent.putExtra("", "");
                        intent.putExtra("", "22");
                        intent.putExtra("businesses_id", "");
                        intent.putExtra("app_url", app_url);
                        startActivity(intent);
                    }
                    // The page closes after this branch even when neither screen was started.
                    finish();
                    return true;
                }

                // Both sides are lowercased, so "/phone/login" and "/PHONE/LOGIN" match too.
                if (url.toLowerCase().contains("/Phone/Login".toLowerCase())) {// 跳转到登录界面
                    Intent intent = new Intent(BaseWebActivity.this, WebLoginActivity.class);
                    if (needLogout()) {
                        intent.putExtra("Logout", "Logout");
                    }
                    startActivity(intent);
                    finish();
                    return true;
                } else if (url.contains("") || url.contains("Login/LogOut")) {
                    // 退出登录界面
                    LoginController.getInstance().logout();

                    Intent intent = new Intent(BaseWebActivity.this, WebLoginActivity.class);
                    if (needLogout()) {
                        intent.putExtra("Logout", "Logout");
                    }
                    startActivity(intent);

                    // Cookies are cleared only on API 21 and up; see clearCookies.
                    clearCookies();

                    //绑定事件重置
                    EventBus.getDefault().post(new LogoutEvent());

                    finish();
                    return true;
                } else if (url.contains("")) {
                    //校验成功跳转
                    int status = LoginController.getInstance().handleLoginUrl(url);
                    // Status 0 counts as a successful login; any other status still consumes the
                    // URL but keeps the page open.
                    if (status == 0) {
                        MobclickAgent.onEvent(BaseWebActivity.this, "Login");
                        //通知登录界面
                        EventBus.getDefault().post(new GestureLoginActivity.ResetGestureEvent());
                        // Set before finish so the caller receives RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }
                    return true;
                } else if (url.contains("brameza.gesture.lock")) {
                    // Opens the lock settings screen and keeps this page open.
                    startActivity(new Intent(BaseWebActivity.this, LockSettingsActivity.class));
                    return true;
                }
                // 其他地址在当前WebView中加载
                view.loadUrl(url);
                // The URL was already loaded above, so returning true stops the WebView from
                // loading it a second time.
                return true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                // HTTP error statuses leave pageLoaded untouched, so such a page still ends up
                // showing its content.
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                //如果发现无网时，显示网络异常弹窗dialog
                pageLoaded = false;
                // Clearing pageLoaded makes the next page-finish event show the error view.
                showButtonDialogFragment(view);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Publishes whether the page loaded; the debounced subscriber in onCreate picks
                // the view.
                pageFinishSubject.onNext(pageLoaded);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load, so a page with a certificate problem is not
                // shown.
                handler.cancel();
            }
        });
    }

    public void showButtonDialogFragment(View view) {
        // Not cancelable, so only its button closes it, and that button finishes the activity.
        ButtonDialogFragment buttonDialogFragment = new ButtonDialogFragment();
        buttonDialogFragment.setCancelable(false);
        buttonDialogFragment.show("", "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, getSupportFragmentManager());
    }


    /**
     * Last URL given to onPageStarted.
     */
    public String currentUrl = null;
    /**
     * True until the Alipay index page starts to load.
     */
    public boolean backEnabled = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing before the views go away stops queued loading or finish events from reaching
        // statusLayout.
        disposables.dispose();
        if (webView != null) {
            webView.destroy();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // jsInterface is set by initWebView during onCreate.
        jsInterface.clearAudio();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    protected boolean needLogout() {
        // Subclasses return true to add a "Logout" extra to the login intents built in
        // shouldOverrideUrlLoading.
        return false;
    }

    /**
     * 处理ICBC支付成功返回事件
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIcbcPaySuccess(PayResultHandler.IcbcPayDoneEvent event) {
        if (webView != null) {
            // Loads the result page kept statically by the JS bridge if one is set, otherwise
            // reloads the current page.
            if (!JSOpenPageInterface.resultPage.isEmpty()) {
                webView.loadUrl(JSOpenPageInterface.resultPage);
            } else {
                webView.reload();
            }
        }
    }

    /**
     * 处理AliPay返回事件
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlipayResult(AliPayEntryActivity.AliPayDoneEvent event) {
        if (webView != null) {
            // Same handling as the ICBC case: stored result page if any, else a reload.
            if (!JSOpenPageInterface.resultPage.isEmpty()) {
                webView.loadUrl(JSOpenPageInterface.resultPage);
            } else {
                webView.reload();
            }
        }
    }


    /**
     * 处理网络连接状态改变的事件
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkResult(NetWorkStateReceiver.NetworkChangedEvent event) {
        // Runs for every NetworkChangedEvent received, without reading the event.
        Toast.makeText(this.getApplicationContext(), R.string.err_network_unaviliable, Toast.LENGTH_SHORT).show();
        showNetworkError();

    }

    /**
     * 清理WebView Cookies
     */
    private void clearCookies() {
        // removeAllCookies needs API 21; below that no cookies are removed.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    Boolean removed = (Boolean) value;
                }
            });
        }
    }

    @Override
    protected void onPause() {
        // Balances the registerReceiver in onResume, so the receiver only listens while the
        // activity is in the foreground.
        unregisterReceiver(networkReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Created once and reused on every later resume.
        if (networkReceiver == null) {
            networkReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
        super.onResume();
    }

    private void showNetworkError() {
        // The error view's click runs retryLoad.
        statusLayout.showNetworkError(getPrimaryColor(), v -> retryLoad());
    }

    /**
     * 重新加载页面
     */
    private void retryLoad() {
        // When still offline, only the toast appears and the error view stays.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this.getApplicationContext(), R.string.err_network_unaviliable, Toast.LENGTH_SHORT).show();
        } else {
            webView.reload();
            // Content is shown at once, before the reload finishes; the later page-finish event
            // can still switch to the error view.
            statusLayout.showContent();
        }
    }

    /**
     * 是否可处理页面加载开始事件
     **/
    protected boolean shouldInterceptPageStart(WebView view, String url, Bitmap favicon) {
        // Hook for subclasses, used in onPageStarted; the base never intercepts.
        return false;
    }

    @Override
    public void finish() {
        // Any finish called through this class first empties the window's decor view, detaching
        // the WebView and the other views before the activity closes.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        super.finish();
    }
}
