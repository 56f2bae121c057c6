/*
 * Hosts a Cordova web view inside an activity with its own toolbar, and loads a page chosen from
 * intent extras either as a GET or as a form POST. In onCreate, the layout is set before
 * super.init(), because init calls makeWebView and createViews, and makeWebView looks up the web
 * view in that layout. setupWebView and handleIntent rely on the webView field assigned there. A
 * custom WebViewClient intercepts URLs that carry app markers to close the page, log in, log out
 * or open lock settings, and it re-submits the remembered POST. Script events reach onEvent
 * through EventBus and restyle the toolbar.
 */
package com.brameza.xuepay.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameza.xuepay.event.LogoutEvent;
import com.brameza.xuepay.ui.activity.LockSettingsActivity;
import com.umeng.analytics.MobclickAgent;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import brameza.commerce.R;
import brameza.commerce.config.LoginController;
import brameza.commerce.config.QueryStringBuilder;
import brameza.commerce.utils.NetworkUtils;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.utils.ToastUtils2;
import brameza.commerce.views.GestureLoginActivity;
import brameza.commerce.views.JSOpenPageInterface;
import brameza.commerce.views.MainActivity;
import brameza.commerce.views.WebLoginActivity;

public class MyCordovaWebViewActivity extends CordovaActivity {
    private Button rightButton;
    private TextView backButton, titleText;
    private SystemWebView webView;
    private JSOpenPageInterface jsInterface;
    private Context context;
    private String startUrl = "file:///android_asset/www/index_multiple.html";
    private String postUrl = "";
    private String postData = "";
    /**
     * Starts true so that the first start of postUrl, which is the POST itself, only flips it to
     * false instead of posting again.
     */
    private boolean postPending = true;
    private RelativeLayout toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_cordova_webview);
        context = this;

        // Cordova's init builds appView through makeWebView, so the webView field is null until
        // this call returns.
        super.init();

        // Set after init, so the value is in place before handleIntent loads the first page.
        appView.getPreferences().set("applicationId", "com.brameza.mobilegroup.nwu");
        setupWebView();

        bindViews();
        EventBus.getDefault().register(this);
        handleIntent();

    }

    private void handleIntent() {
        Intent intent = getIntent();

        if (intent != null) {
            // Target is baseurl + param1; a non-null param is sent as the POST body with the full
            // query appended, otherwise param1 is loaded alone by GET.
            if (intent.hasExtra("param") && intent.hasExtra("param1") && intent.hasExtra("baseurl")) {
                String param = intent.getStringExtra("param");
                if (param != null) {

                    String path = intent.getStringExtra("baseurl") + intent.getStringExtra("param1");

                    param += "&" + QueryStringBuilder.buildFullQuery();
                    postUrl = path;
                    postData = param;
                    webView.postUrl(path, param.getBytes());

                } else {
                    String loadurl = intent.getStringExtra("param1");
                    webView.loadUrl(loadurl);
                }
            } else if (intent.hasExtra("isPost") && intent.hasExtra("url")) {

                boolean isPost = intent.getBooleanExtra("isPost", false);
                String url = intent.getStringExtra("url");
                System.out.println(url);
                if (isPost) {
                    // For a POST, the query after the first '?' becomes the body and the part
                    // before it the target, so "pay?a=1" posts "a=1&" plus the IMEI query to
                    // "pay".
                    String param = url.contains("?") ? url.substring(url.indexOf("?") + 1) : "";
                    // With extra_param present, the body is sent exactly as it came in the URL.
                    if (!intent.hasExtra("extra_param")) {
                        if (param.length() > 0)
                            param += "&";
                        param += QueryStringBuilder.buildQueryWithImei();
                    }
                    String baseUrl = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
                    // Remembered so onPageStarted can repeat the POST when this URL starts again;
                    // GET loads leave postUrl empty.
                    postUrl = baseUrl;
                    postData = param;
                    webView.postUrl(baseUrl, param.getBytes());
                } else {

                    // For a GET, the IMEI query is appended with '&' if a query already exists,
                    // else with '?'.
                    if (url.contains("?"))
                        url += "&";
                    else
                        url += "?";
                    url += QueryStringBuilder.buildQueryWithImei();
                    webView.loadUrl(url);
                }
            }
        } else {
            ToastUtils2.showToast(this, "Wrong parameter");
            finish();
        }
    }


    private void bindViews() {
        toolbar = (RelativeLayout) findViewById(R.id.cordova_toolbar);
        backButton = (TextView) findViewById(R.id.cordova_back);
        titleText = (TextView) findViewById(R.id.cordova_title);
        rightButton = (Button) findViewById(R.id.cordova_right);
        // The right button reloads the current page, and the back label walks web history before
        // closing.
        rightButton.setOnClickListener(v -> {

            webView.reload();

        });
        backButton.setOnClickListener(v -> {

            if (webView.canGoBack())
                webView.goBack();
            else finish();

        });

    }

    private void setupWebView() {
        // Needs webView, which makeWebView has already set; page script reaches this object under
        // the name AndroidFunc.
        jsInterface = new JSOpenPageInterface(this, webView);
        webView.addJavascriptInterface(jsInterface, "AndroidFunc");
        webView.setWebViewClient(new SystemWebViewClient((SystemWebViewEngine) webView.getCordovaWebView().getEngine()) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Marker checks come before the network check, so closing and logging out still
                // work offline.
                if (url.contains("brameza2m/pagefinish")) {
                    finish();
                    return true;
                }
                if (url.contains("brameza2m/poptorootview")) {
                    finish();
                    return true;
                }
                if (url.contains("brameza2m/login_cancled")) {

                    // The main activity is started from the application context, so NEW_TASK is
                    // needed; CLEAR_TASK empties the task, and the two preferences disable the
                    // gesture lock.
                    LoginController.getInstance().logout();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getApplicationContext().startActivity(intent);
                    setResult(RESULT_CANCELED);
                    PrefsHelper.putBoolean("gesture_status", false);
                    PrefsHelper.putBoolean("do_not_show", true);
                    finish();

                    return true;
                }
                // Offline, any other navigation is blocked: the view goes back and the URL is
                // consumed.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils2.showToast(context, R.string.err_network_unaviliable);
                    view.goBack();
                    return true;
                }

                // Matches any login page path regardless of case and hands it to the native login
                // screen.
                if (url.toLowerCase().contains("/Phone/Login".toLowerCase())) {
                    Intent intent = new Intent(context, WebLoginActivity.class);

                    if (shouldLogout())
                        intent.putExtra("Logout", "Logout");
                    startActivity(intent);
                    finish();
                    return true;
                }
                // Full logout: clear the session, open login, drop cookies and broadcast
                // LogoutEvent to other subscribers.
                if (url.contains("brameza2m/loggedout") || url.contains("Login/LogOut")) {
                    LoginController.getInstance().logout();
                    Intent intent = new Intent(context, WebLoginActivity.class);

                    if (shouldLogout())
                        intent.putExtra("Logout", "Logout");
                    startActivity(intent);
                    clearCookies();
                    EventBus.getDefault().post(new LogoutEvent());
                    finish();
                    return true;
                }
                if (url.contains("brameza2m?json=")) {
                    // A result of 0 records a login analytics event, resets the gesture lock and
                    // closes; any other result keeps the page open, but the URL is still consumed.
                    if (LoginController.getInstance().handleLoginUrl(url) == 0) {
                        MobclickAgent.onEvent(context, "Login");
                        EventBus.getDefault().post(new GestureLoginActivity.ResetGestureEvent());
                        finish();
                    }
                    return true;
                }

                if (url.contains("brameza.gesture.lock")) {
                    // Opens lock settings on top of this page without finishing it.
                    Intent intent1 = new Intent(context, LockSettingsActivity.class);
                    startActivity(intent1);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Toggles on each start of postUrl: the first start sets false, a later start such
                // as a reload or back navigation re-posts the body and sets true, and the start
                // caused by that re-post sets false again.
                if (url.equals(postUrl)) {
                    if (!postPending) {
                        view.postUrl(postUrl, postData.getBytes());
                        postPending = true;
                    } else {
                        postPending = false;
                    }
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);


            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }


        });

    }

    /**
     * Protected hook that is always false here, so the login intent gets the Logout extra only
     * when a subclass overrides it.
     */
    protected boolean shouldLogout() {
        return false;
    }

    @Override
    protected CordovaWebView makeWebView() {
        // Uses the SystemWebView from the layout instead of letting Cordova create one, and stores
        // it in the field the rest of the class uses.
        webView = (SystemWebView) findViewById(R.id.cordovaWebView);
        return new CordovaWebViewImpl(new SystemWebViewEngine(webView, preferences));
    }

    @Override
    protected void createViews() {
        // Overrides Cordova's layout step, so the layout set in onCreate stays; it only applies
        // the BackgroundColor preference and takes focus.
        if (preferences.contains("BackgroundColor")) {
            int backgroundColor = preferences.getInteger("BackgroundColor", Color.BLACK);
            appView.getView().setBackgroundColor(backgroundColor);
        }
        appView.getView().requestFocusFromTouch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("Range")
    public void onEvent(JsEventArgs eventArgs) {
        // Element 0 is the tag and element 1 the message, read only when the array has exactly two
        // items; on a JSON error the tag stays empty, and no branch matches.
        String message = "", tag = "";
        JSONArray array = eventArgs.getArgs();
        try {
            tag = array.getString(0);
            if (array.length() == 2) message = array.getString(1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tags are matched by substring in this order; "hide" with "1" hides the toolbar, "0"
        // shows it, and any other message does nothing.
        if (tag.contains("hide")) {
            if (message.equals("1")) {
                toolbar.setVisibility(View.GONE);
            } else if (message.equals("0")) {
                toolbar.setVisibility(View.VISIBLE);
            }
        } else if (tag.contains("bg.color")) {
            // Color.parseColor throws IllegalArgumentException unless the message is a color
            // string it accepts, such as "#RRGGBB".
            toolbar.setBackgroundColor(Color.parseColor(message));
        } else if (tag.contains("recolor")) {
            toolbar.setBackgroundColor(Color.parseColor("#0079fa"));
        } else if (tag.contains("bar.title")) {
            titleText.setText(message);
        } else if (tag.contains("bar.re.title")) {
            // Restores a fixed default title string.
            titleText.setText("学付宝");
        } else if (tag.contains("right.button")) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(message);
        } else if (tag.contains("right.remove")) {
            rightButton.setVisibility(View.GONE);
        }
    }


    /**
     * Carries script arguments over EventBus to onEvent, which runs on the main thread.
     */
    public static class JsEventArgs {
        private JSONArray args;

        public JsEventArgs(JSONArray arr) {
            args = arr;
        }

        JSONArray getArgs() {
            return args;
        }
    }


    // Key down listener
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through web history first and only falls through to the default
        // handling when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }




    /*
     * Removes all cookies; only done on API 21 and above.
     */
    private void clearCookies() {
        // Removal is asynchronous; the callback ignores whether any cookies were removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            CookieManager.getInstance().removeAllCookies(value -> {
            });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering toolbar events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (webView != null)
            webView.destroy();
        jsInterface.clearAudio();
    }

}
