/*
 * Hosts a WebView page whose address is built from url plus a language query, for fragments that
 * extend it. loadPage configures the WebView, remembers which query form it used and starts the
 * load; refreshData reloads later with the remembered form. isCacheEnabled turns the call into
 * back navigation inside the page history when backNavigable is false.
 */
package brameza.commerce.views;

import android.view.View;
import android.webkit.WebView;

import brameza.commerce.config.QueryStringBuilder;
import brameza.commerce.utils.LanguageManager;

public class BaseWebViewFragmennt extends BaseFragment {

    protected WebView webView;
    protected String url = "";
    protected boolean backNavigable = true;
    protected String pageTitle = "";
    /**
     * Set by loadPage so that refreshData rebuilds the same kind of address the page was first
     * loaded with.
     */
    private  boolean loginMode = false;

    protected void loadPage(boolean login) {
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);//开启本地DOM存储
                     webView.requestFocus();
        // Pins text scaling at 100% so the system font-size setting does not resize page text.
        webView.getSettings().setTextZoom(100);
        //设置WebView的显示模式
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);//设置webview自适应屏幕大小
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        loginMode = login;
        if (login)
        {
            // In login mode the query is started with '?', so url must not already carry a query
            // string.
            webView.loadUrl(url + "?" + QueryStringBuilder.buildQueryWithLanguage());
        }
        else{
            // Otherwise the language query is joined with '&', so url is expected to already
            // contain a '?' query.
            webView.loadUrl(url + "&" + QueryStringBuilder.buildLanguageQuery());
        }

        // Hides the view once the load has been started.
        webView.setVisibility(View.INVISIBLE);
    }


    @Override
    public boolean isCacheEnabled() {
        // When backNavigable is false and the page has history, steps back one page and returns
        // true; every other case returns false and changes nothing.
        if (!backNavigable) {
            if (webView.canGoBack()) {
                webView.goBack();
                return  true;
            }
        }
        return false;
    }


    @Override
    public void refreshData() {

        // Does nothing before webView is assigned or while url is still empty.
        if (webView != null && url.length() > 0) {
            webView.setVisibility(View.INVISIBLE);
            if (loginMode) {
                webView.loadUrl(url + "?" + QueryStringBuilder.buildQueryWithLanguage());
            }
            else
            {
                // In non-login mode the language index is appended directly as the language
                // parameter.
                webView.loadUrl(url + "&language=" + LanguageManager.getInstance().getLanguageIndex());
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers subclasses whose view never assigned webView.
        if (webView != null) {
            webView.destroy();
        }
    }
}
