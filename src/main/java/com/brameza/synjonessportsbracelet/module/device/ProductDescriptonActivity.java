/*
 * Shows the web page at ApiConstants.REGIST_AGREEMENT in a WebView under a title bar, keeps any
 * followed link inside the same view, and closes on the back image.
 */
package com.brameza.synjonessportsbracelet.module.device;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.api.ApiConstants;
import com.brameza.synjonessportsbracelet.module.base.BaseActivity;
import com.brameza.synjonessportsbracelet.module.util.TitleBar;

/**
 * 注册协议页面
 */
public class ProductDescriptonActivity extends BaseActivity {

    WebView webview;
    TitleBar titleBar;

    @Override
    protected int attachLayoutRes() {
        return R.layout.register_agreement;
    }

    @Override
    protected void initViews() {
        webview = (WebView) findViewById(R.id.webview);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        initTitleBar();

        webview.loadUrl(ApiConstants.REGIST_AGREEMENT);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The page progress is forwarded to the activity's progress indicator. Both
                // branches make the view visible, so it shows from the first progress callback.
                setProgress(progress);
                if (progress == 100) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, progress);
            }
        });
        //在当前WebView内打开链接
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initListener() {
        titleBar.btnLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the back image closes the page.
                finish();
            }
        });
    }

    @Override
    protected void updateViews(boolean isRefresh) {

    }

    @Override
    protected void onTitleBarButtonClick(TitleBar.TitleBarButton titleBarButton) {

    }

    private void initTitleBar() {
        setLeftButtonImage(R.drawable.ic_title_back);
        setLeftButtonBack();
        setViewTitle("用户注册协议");
    }
}
