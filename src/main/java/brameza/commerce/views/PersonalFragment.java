/*
 * Shows one server-rendered tab page in a WebView and reports failures to the host through
 * callback.onResult(pageId, 0, path). The WebViewClient checks every navigation: offline it hides
 * the view and reports; a pagefinish marker reloads this page with a language query; login and
 * logged-out URLs open WebLoginActivity with request code 10010. onActivityResult refreshes after
 * a successful login and reports anything else for that code. onResume compares the session token
 * with the one last seen: it reloads when the token changed and reports when it is "0".
 * refreshData reloads only if LoginController.consumeFlag passes for this pageId, and
 * onReceivedError sets that flag; an AccountUpdateEvent from EventBus reloads the view.
 */
package brameza.commerce.views;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.component.ProgressLoadingDialog;
import brameza.commerce.config.LoginController;
import brameza.commerce.config.QueryStringBuilder;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.utils.NetworkUtils;
import brameza.commerce.utils.ToastUtils2;

public class PersonalFragment extends BaseWebViewFragmennt {
    /**
     * Token last seen by this page; recorded in onCreateView and compared in onResume to detect a
     * login or account switch.
     */
    private String userId = "";
    /**
     * Created in onCreateView after the first load starts, so it is null before that; refreshData,
     * onDestroy and onHiddenChanged check for null.
     */
    private ProgressLoadingDialog loadingDialog;
    private View rootView;
    /**
     * A null path marks an instance built by the system through the no-arg constructor.
     */
    private String path;
    private int pageId;


    /**
     * Leaves path null, which makes onCreateView rebuild the page from the arguments.
     */
    public PersonalFragment() {

    }

    /**
     * The page URL is the API base URL (ending in "/") plus path without its leading "/"; path and
     * pageId are kept to identify this page in callback results, and in the arguments for a
     * fragment the system recreates.
     */
    public PersonalFragment(BaseFragment.Callback callback, String path, int pageId) {
        this.callback = callback;
        String url = path;
        this.url = ApiConfig.getApiBaseUrl() + url.replaceFirst("^/", "");
        this.pageId = pageId;
        this.path = path;
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putInt("pageId", pageId);
        setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated by the system through the no-arg constructor: the page comes back from the
        // arguments, and the host activity is the callback.
        if (path == null) {
            // The arguments are always set by the other constructor, which is the only code that
            // stores "path".
            path = getArguments().getString("path");
            pageId = getArguments().getInt("pageId");
            url = ApiConfig.getApiBaseUrl() + path.replaceFirst("^/", "");
            // The host activity must implement BaseFragment.Callback, or this cast throws
            // ClassCastException.
            callback = (BaseFragment.Callback) getActivity();
        }
        rootView = inflater.inflate(R.layout.activity_personal, container, false);
        // Registered here once per fragment instance and unregistered in onDestroy; a recreated
        // view reuses the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        webView = rootView.findViewById(R.id.webView);
        // Removes the JavaScript interface names that older platform WebViews register on their
        // own; AndroidFunc is then the bridge this fragment adds.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setSavePassword(false);
        webView.addJavascriptInterface(new JSOpenPageInterface(getActivity()), "AndroidFunc");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The network check runs before every other rule, so offline even a login URL is
                // cancelled and reported rather than opened.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils2.showToast(getActivity(), R.string.err_network_unaviliable);
                    webView.setVisibility(View.INVISIBLE);
                    callback.onResult(pageId, 0, path);
                    return true;
                }
                // The marker URL itself is never loaded; the fragment's own page is loaded again
                // with the current language query.
                if (url.contains("brameza2m/pagefinish")) {
                    webView.loadUrl(PersonalFragment.this.url + "?" + QueryStringBuilder.buildQueryWithLanguage());
                    return true;
                }
                // This runs before the login checks, so an intercepted login URL also clears
                // backNavigable.
                if (url.contains(PersonalFragment.this.url)) {
                    backNavigable = true;
                } else {
                    backNavigable = false;
                }

                // 10010: 登录页的请求码
                if (url.toLowerCase().contains("/Phone/Login".toLowerCase())) {
                    startTargetActivityForResult(WebLoginActivity.class, 10010);
                    return true;
                } else if (url.contains("brameza2m/loggedout")) {
                    LoginController.getInstance().logout();
                    ToastUtils2.showToast(getActivity(), R.string.logout_success);
                    LoginController.getInstance().logout();
                    startTargetActivityForResult(WebLoginActivity.class, 10010);
                    return true;
                }

                // The default WebViewClient returns false, so the WebView loads any other URL
                // itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Dismissed after every finished page; refreshData and onActivityResult show it
                // again before reloading.
                loadingDialog.dismiss();
                webView.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Sets this page's flag, which refreshData checks through consumeFlag before
                // reloading.
                LoginController.getInstance().setFlag(pageId + "");
                ToastUtils2.showToast(getActivity(), R.string.err_network_unaviliable);
                callback.onResult(pageId, 0, path);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load.
                handler.cancel();
            }
        });
        loadPage(true);
        // Baseline for onResume: a later token that differs from this one triggers a reload.
        userId = UserSessionManager.getInstance().getToken();
        loadingDialog = new ProgressLoadingDialog(getActivity());
        loadingDialog.show();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login reloads; cancelling login sends the user away from this page.
        // Other results the shell forwards (e.g. the bridge's scan) leave the tab as it is.
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK) {
            loadingDialog.show();
            refreshData();
        } else if (requestCode == 10010) {
            callback.onResult(pageId, 0, path);
        }
    }

    @Override
    public void onResume() {
        String token = UserSessionManager.getInstance().getToken();
        // "0" means no session. Example: userId "a", token "b" reloads and stores "b"; token "0"
        // reports; token "a" does nothing.
        if (!token.equals("0") && !userId.equals(token)) {
            userId = token;
            refreshData();
        } else if (token.equals("0")) {
            callback.onResult(pageId, 0, path);
        }
        super.onResume();
    }

    @Override
    public void refreshData() {
        if (LoginController.getInstance().consumeFlag(pageId + "")) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            super.refreshData();
        }
    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        // Unregistered after super.onDestroy, matching the single registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only hiding dismisses the dialog; showing the tab again does not reload it.
        if (loadingDialog != null && hidden) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JSOpenPageInterface.AccountUpdateEvent event) {
        // webView is null until onCreateView runs, so an event that arrives earlier is ignored.
        if (webView != null) {
            webView.reload();

        }
    }
}
