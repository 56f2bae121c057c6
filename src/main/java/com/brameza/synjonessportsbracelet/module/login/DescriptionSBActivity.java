/*
 * Displays the page at SportBraceletHandler.sportBraceletUrl in a WebView with JavaScript turned
 * on. Loading progress is reported to the activity window, and every link the page opens stays
 * inside the same WebView. The title bar's left image button closes the activity.
 */
package com.brameza.synjonessportsbracelet.module.login;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.local.SportBraceletHandler;
import com.brameza.synjonessportsbracelet.module.base.BaseActivity;
import com.brameza.synjonessportsbracelet.module.util.TitleBar;

public class DescriptionSBActivity extends BaseActivity {

    private WebView webview;
    private TitleBar titleBar;

    @Override
    protected int attachLayoutRes() {
        return R.layout.register_agreement;
    }

    @Override
    protected void initViews() {
        webview = this.findViewById(R.id.webview);
        titleBar = this.findViewById(R.id.titleBar);
        initTitleBar();

        webview.loadUrl(SportBraceletHandler.sportBraceletUrl);// 加载手环产品介绍页面
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress values run from 0 to 100 and are forwarded to the activity window's
                // progress indicator.
                DescriptionSBActivity.this.setProgress(newProgress);//设置WindowTitle上的进度条
                if (newProgress == 100) {//判断是否加载完毕
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initListener() {
        // A tap on the left image button finishes this activity.
        titleBar.btnLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initTitleBar() {
        setLeftButtonImage(R.drawable.ic_title_back);
        setLeftButtonBack();
        setViewTitle("手环产品介绍");
    }

    @Override
    protected void onTitleBarButtonClick(TitleBar.TitleBarButton titleBarButton) {

    }

    @Override
    protected void updateViews(boolean isRefresh) {

    }
}
