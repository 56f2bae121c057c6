/*
 * Signs a user in by one of two paths, chosen by the stored login_type value. One is a native
 * account/password form backed by AppRepository; the other is a web page in a WebView whose
 * navigations are checked for result URLs. onCreate binds views, reads preferences and sets up the
 * chosen path. It then wires two subjects, fed by the WebView client on page start and finish,
 * that show and dismiss the shared loading dialog. Success on either path finishes with RESULT_OK
 * and sends a LoginSuccessEvent to EventBus. All Rx subscriptions share one CompositeDisposable,
 * which is released in onDestroy.
 */
package com.brameza.xuepay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import app.logging.AppLogger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.StreamByteArrayLoader;
import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.entity.ApiResponse;
import com.brameza.xuepay.event.LoginSuccessEvent;
import com.brameza.xuepay.event.LogoutEvent;
import com.brameza.xuepay.ui.activity.MainActivity;
import com.brameza.xuepay.ui.widget.status.StatusLayout;
import com.brameza.xuepay.util.ActivityHelper;
import com.brameza.xuepay.util.AppSettings;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.component.MessageDialog;
import brameza.commerce.component.ProgressLoadingDialog;
import brameza.commerce.config.LoginController;
import brameza.commerce.config.QueryStringBuilder;
import brameza.commerce.utils.AppUtils;
import brameza.commerce.utils.NetworkUtils;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.utils.ToastUtils2;
import brameza.commerce.views.BaseDaggerActivity;
import brameza.commerce.views.GestureLoginActivity;
import brameza.commerce.views.JSOpenPageInterface;

public class LoginActivity extends BaseDaggerActivity {

    /**
     * Used here only to keep the token from a successful native login, through setToken.
     */
    @Inject
    ActivityHelper tokenStore;
    @Inject
    AppSettings sessionHelper;
    @BindView(R.id.login_et_account)
    EditText loginEtAccount;
    @BindView(R.id.login_et_pwd)
    EditText loginEtPwd;
    @BindView(R.id.login_iv_yzm)
    ImageView loginIvYzm;
    @BindView(R.id.login_btn_lg)
    Button loginBtnLg;
    @BindView(R.id.login_cb_rem_pwd)
    CheckBox loginCbRemPwd;
    @BindView(R.id.login_scroll_view)
    ScrollView loginScrollView;
    @BindView(R.id.login_iv_logo)
    ImageView loginIvLogo;
    @BindView(R.id.login_iv_scroll_bg)
    ImageView loginIvScrollBg;
    @BindView(R.id.login_ll_yzm)
    LinearLayout loginLlYzm;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.web_view_parent)
    FrameLayout webViewParent;
    @BindView(R.id.h5_login_close)
    ImageView h5LoginClose;
    @BindView(R.id.login_et_yzm)
    EditText loginEtYzm;
    @BindView(R.id.login_status_layout)
    StatusLayout loginStatusLayout;
    /**
     * Source of both the login call and the captcha image. Both results are observed on the main
     * thread.
     */
    @Inject
    AppRepository loginService;
    /**
     * A snapshot of the form, taken at each login tap. The account is trimmed; the password and
     * captcha are not.
     */
    private String account, password, captcha;
    private String deviceId;
    private boolean rememberPassword;
    private String accountHint;
    private String logoUrl;
    private String backgroundUrl;
    private String loginType;
    private String casUrl = "";
    private String currentUrl = "";
    private ProgressLoadingDialog loadingDialog;
    /**
     * Set from the server's data field after a failed login. From 3 up the captcha row appears
     * and an empty captcha is refused locally. It restarts at 0 whenever the activity is created.
     */
    private int failCount = 0;
    private Context context;
    private FrameLayout webViewHolder;
    private JSOpenPageInterface jsInterface;
    private MessageDialog messageDialog;
    /**
     * Holds every subscription started here so onDestroy can end them together. Once it is
     * disposed, anything added later is disposed immediately.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Fed true from onPageStarted; its only use is showing the loading dialog.
     */
    private final Subject<Boolean> pageStartedSubject = PublishSubject.create();
    /**
     * Fed true when a page finishes and false on a load error; either value dismisses the dialog.
     */
    private final Subject<Boolean> pageFinishedSubject = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_v2);
        ButterKnife.bind(this);
        context = this;
        // Keeps the WebView's container so the web path can show it as a whole.
        webViewHolder = (FrameLayout) webView.getParent();
        messageDialog = new MessageDialog(this);

        // Order matters. setupLoginType switches on loginType, and the native setup reads
        // rememberPassword, accountHint and the image paths, so loadPreferences must run first.
        loadPreferences();
        setupLoginType();

        // The chain ends on the main thread scheduler, so the dialog is only touched there. Its
        // Disposable goes into disposables for onDestroy.
        pageStartedSubject.ofType(Boolean.class)
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // loadingDialog exists by this point because setupLoginType creates it
                        // before these subscriptions are made.
                        loadingDialog.show();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        pageFinishedSubject.ofType(Boolean.class)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        loadingDialog.dismiss();
                        if (aBoolean) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected boolean useSystemStatusBar() {
        return false;
    }

    /**
     * Copies the device id and the stored login settings into fields. The login screen's look and
     * path depend only on these values.
     */
    private void loadPreferences() {
        deviceId = AppUtils.getDeviceId();
        rememberPassword = PrefsHelper.getBooleanDefaultTrue("login_checkbox_status");
        accountHint = PrefsHelper.getString("account_hint");
        logoUrl = PrefsHelper.getString("login_logo");
        backgroundUrl = PrefsHelper.getString("login_bg");
        loginType = PrefsHelper.getString("login_type");
        casUrl = PrefsHelper.getString("login_casurl");

        //logout message
        String type = getIntent().getStringExtra("Logout");
        // Only an extra equal to "Logout" opens the notice. The web path adds that extra when
        // needsLogoutFlag() is true.
        if (!AppUtils.isEmpty(type) && type.equals("Logout")) {
            showLogoutDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the page, login and captcha subscriptions so their callbacks no longer touch this
        // activity's views.
        disposables.dispose();
    }

    private void setupLoginType() {
        // A String switch throws NullPointerException if loginType is null. "0" and "1" both show
        // the native form and "2" the web page. Any other value shows neither, though the dialog
        // is still created.
        switch (loginType) {
            case "0":
                initNativeLogin();
                break;
            case "1":
                initNativeLogin();
                break;
            case "2":
                initWebLogin();
                break;
        }
        // Created for every login type. The subjects and the login and captcha methods use it
        // without a null check.
        loadingDialog = new ProgressLoadingDialog(this);
    }

    @OnClick(R.id.close)
    void close() {
        finish();
    }

    @OnClick(R.id.h5_login_close)
    void closeWeb() {
        finish();
        // Besides closing, this passes a MainActivity.HomeSelectEvent to EventBus; the plain close
        // button does not.
        EventBus.getDefault().post(new MainActivity.HomeSelectEvent());
    }

    /**
     * Validates the form, then calls loginService.login. A mapping step saves the account when
     * remembered and stores the token, and the result is then observed on the main thread. Captcha
     * rule example: a failure reporting 3 shows the captcha row and fetches an image, and from then
     * on a tap with an empty captcha is refused before any request.
     */
    @OnClick(R.id.login_btn_lg)
    void login() {
        account = loginEtAccount.getText().toString().trim();
        password = loginEtPwd.getText().toString();
        captcha = loginEtYzm.getText().toString();
        if (account.isEmpty()) {
            loginEtAccount.setError("\u8bf7\u8f93\u5165\u8d26\u53f7");
            return;
        }
        if (password.isEmpty()) {
            loginEtPwd.setError("\u8bf7\u8f93\u5165\u5bc6\u7801");
            return;
        }
        if (failCount >= 3 && captcha.isEmpty()) {
            loginEtYzm.setError("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
            return;
        }
        loadingDialog.show();
        loginService.login("0", account, password, deviceId, captcha)
                .flatMap(new Function<ApiResponse, Observable<ApiResponse>>() {
                    @Override
                    public Observable<ApiResponse> apply(ApiResponse model) throws Exception {
                        // This step comes before the switch to the main thread in the chain, so
                        // the token is stored before onNext sees the success.
                        if (model.isSuccess()) {
                            if (rememberPassword) {
                                PrefsHelper.putString("login_user_account", account);
                            }
                            // On success the data field is read as the token string. On failure
                            // onNext reads the same field as an int count.
                            String token = model.getData().getAsString();
                            tokenStore.setToken(token);
                        }
                        return Observable.just(model);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ApiResponse apiModel) {
                        if (!apiModel.isSuccess()) {
                            Toast.makeText(context, apiModel.getMessage(), Toast.LENGTH_SHORT).show();
                            // Overwritten, not incremented, so the server's count alone drives the
                            // captcha rule.
                            failCount = apiModel.getData().getAsInt();
                            if (failCount >= 3) {
                                loginLlYzm.setVisibility(View.VISIBLE);
                                // A fresh captcha image is requested as soon as the row is shown.
                                getValidateCode();
                            }
                        } else {
                            Toast.makeText(context, "\u767b\u9646\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
                            // RESULT_OK lets the caller tell a sign-in apart from a plain close,
                            // which sets no result.
                            setResult(Activity.RESULT_OK);
                            finish();
                            EventBus.getDefault().post(new LoginSuccessEvent());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed in onError and onComplete rather than onNext, so
                        // it stays up until the stream ends.
                        loadingDialog.dismiss();
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        AppLogger.errorCause(e);
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Also bound to the captcha image, so tapping the image fetches a new one. The body is loaded
     * through StreamByteArrayLoader with memory and disk caching off, so each fetch shows the new
     * image rather than a cached copy. The Disposable is added to disposables.
     */
    @OnClick(R.id.login_iv_yzm)
    void getValidateCode() {
        loadingDialog.show();
        disposables.add(loginService.fetchValidateCode("0")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody model) throws Exception {
                        loadingDialog.dismiss();
                        Glide.with(context)
                                .using(new StreamByteArrayLoader())
                                .load(model.bytes())
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(loginIvYzm);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadingDialog.dismiss();
                        loginEtYzm.setError("\u9a8c\u8bc1\u7801\u83b7\u53d6\u5931\u8d25\uff01");
                    }
                }));
    }

    /**
     * A one-button notice that an outside touch cannot dismiss. Confirm only closes the dialog,
     * and the login form stays open.
     */
    private void showLogoutDialog() {
        messageDialog.setTitleVisibility(View.VISIBLE);
        messageDialog.setMessage("\u4f60\u7684\u8d26\u53f7\u5728\u522b\u7684\u8bbe\u5907\u767b\u5f55\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");

        messageDialog.setMessageColor(getResources().getColor(R.color.title_blue));

        messageDialog.setCancelVisibility(View.GONE);

        messageDialog.setConfirmText("\u786e\u5b9a");
        messageDialog.setConfirmListener(view -> messageDialog.dismiss());

        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.show();
    }

    private void initNativeLogin() {
        loginScrollView.setVisibility(View.VISIBLE);
        // The listener keeps the field and the stored login_checkbox_status in step. A successful
        // login saves the account only while this is on.
        loginCbRemPwd.setChecked(rememberPassword);
        loginCbRemPwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            rememberPassword = isChecked;
            loginCbRemPwd.setChecked(rememberPassword);
            PrefsHelper.putBoolean("login_checkbox_status", rememberPassword);
        });
        // Prefills the account saved by an earlier successful login, but only when remembering is
        // on.
        if (rememberPassword && !PrefsHelper.getString("login_user_account").isEmpty()) {
            String uAccount = PrefsHelper.getString("login_user_account");
            loginEtAccount.setText(uAccount);
        }
        if (!accountHint.isEmpty()) {
            loginEtAccount.setHint(accountHint);
        }
        // Both images load from the API base URL plus a stored relative path. The bundled
        // drawables show while loading and if loading fails.
        Glide.with(context)
                .load(ApiConfig.getApiBaseUrl() + logoUrl)
                .error(R.drawable.login_logo)
                .placeholder(R.drawable.login_logo)
                .into(loginIvLogo);
        Glide.with(context)
                .load(ApiConfig.getApiBaseUrl() + backgroundUrl)
                .error(R.drawable.bg)
                .placeholder(R.drawable.bg)
                .into(loginIvScrollBg);

    }

    private void initWebLogin() {
        // Clears all cookies before the web login, so the page starts without earlier cookies.
        CookieManager.getInstance().removeAllCookie();
        webViewHolder.setVisibility(View.VISIBLE);
        initWebView();
    }

    private void initWebView() {
        // Returning true consumes long presses, so the WebView's own long-press handling never
        // runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                return true;
            }
        });
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.requestFocus();

        webSettings.setTextZoom(100);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(false);

        jsInterface = new JSOpenPageInterface(this, webView);
        // JavaScript is enabled below, and AndroidFunc is the one bridge this method adds for the
        // page to call.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webSettings.setSavePassword(false);

        webView.addJavascriptInterface(jsInterface, "AndroidFunc");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Subclasses can take over through onPageStartIntercept. Returning true skips the
                // default handling, but the dialog trigger below fires either way.
                if (!onPageStartIntercept(view, url, favicon)) {
                    super.onPageStarted(view, url, favicon);
                }
                pageStartedSubject.onNext(true);
            }

            // Checks run in order and the first one that returns wins: cancel link, PError,
            // offline, the /Phone/Login page, logout link, login-result link. Any other URL on the
            // API host is loaded in this same WebView; URLs on other hosts are not loaded.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.contains("brameza2m/login_cancled")) {
                    LoginController.getInstance().logout();

                    Intent intent = new Intent(getApplicationContext(), brameza.commerce.views.MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                    setResult(Activity.RESULT_CANCELED);
                    PrefsHelper.putBoolean("gesture_status", false);
                    PrefsHelper.putBoolean("do_not_show", true);
                    finish();

                    return true;
                }

                if (url.contains("PError")) {
                    Toast.makeText(context, "\u767b\u5f55\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
                    finish();
                    return true;
                }
                // When offline, the navigation is dropped and the WebView goes back one page.
                if (!NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                    ToastUtils2.show(LoginActivity.this, R.string.err_network_unaviliable);
                    view.goBack();
                    return true;
                }

                // The match is case-insensitive. A redirect to the server's login page restarts
                // this activity instead of showing that page, optionally with the Logout extra
                // that opens the notice.
                if (url.toLowerCase().contains("/Phone/Login".toLowerCase())) {
                    Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                    if (needsLogoutFlag()) {
                        intent.putExtra("Logout", "Logout");
                    }
                    startActivity(intent);
                    finish();
                    return true;
                }

                // Logs out locally and restarts the login screen; the tabs hear of the logout.
                if (url.contains("brameza2m/loggedout")) {
                    LoginController.getInstance().logout();
                    Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                    if (needsLogoutFlag()) {
                        intent.putExtra("Logout", "Logout"); // logout from server
                    }
                    EventBus.getDefault().post(new LogoutEvent());
                    startActivity(intent);
                    finish();
                    return true;// 不继续执行HTMl5
                }
                if (url.contains("brameza2m?json=")) {
                    // 登录结果
                    int resultCode = LoginController.getInstance().handleLoginUrl(url);
                    if (resultCode == 0) {
                        MobclickAgent.onEvent(LoginActivity.this, "Login");
                        EventBus.getDefault().post(new GestureLoginActivity.ResetGestureEvent());
                        EventBus.getDefault().post(new LoginSuccessEvent());
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    return true;// 不继续执行HTMl5
                }
                // URLs on the API host are loaded here, and returning true keeps navigation
                // inside this WebView; URLs on any other host are not loaded.
                String host = Uri.parse(url).getHost();
                if (host == null || !host.equalsIgnoreCase(Uri.parse(ApiConfig.getApiBaseUrl()).getHost())) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the network error view, whose retry reloads currentUrl. false tells the
                // finish subject this was not a normal page finish; the dialog is dismissed either
                // way.
                showWebError();
                pageFinishedSubject.onNext(false);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageFinishedSubject.onNext(true);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load; no certificate problem is passed over.
                handler.cancel();
            }
        });

        // An empty casUrl means no login page path is stored. The activity reports a connection
        // problem and closes.
        if (!casUrl.isEmpty()) {

            // Kept for retries in reloadWebView: base URL, casUrl, "?", then the language query
            // string.
            currentUrl = ApiConfig.getApiBaseUrl() + casUrl +
                    "?" + QueryStringBuilder.buildQueryWithLanguage();
            webView.loadUrl(currentUrl);
        } else {
            Toast.makeText(context, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff01\u8bf7\u8054\u7f51\u540e\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void showWebError() {
        loginStatusLayout.showNetworkError(getPrimaryColor(), view -> reloadWebView());
    }

    /**
     * Switches back to content immediately, before the reload has finished. A new failure shows
     * the error view again through onReceivedError.
     */
    private void reloadWebView() {
        webView.loadUrl(currentUrl);
        loginStatusLayout.showContent();
    }

    /**
     * Hook for subclasses; false keeps WebViewClient's default onPageStarted handling.
     */
    protected boolean onPageStartIntercept(WebView view, String url, Bitmap favicon) {
        return false;
    }

    // 重新打开登录页时是否带上退出标记
    protected boolean needsLogoutFlag() {
        // With false here, restarts from /Phone/Login and the loggedout link never carry the
        // Logout extra unless a subclass returns true.
        return false;
    }
}
