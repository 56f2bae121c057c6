/*
 * Posts payment form data to a payment page and keeps that page from loading without it. onCreate
 * builds postData from the param extra plus the language index and posts it to payPageUrl.
 * shouldInterceptPageStart re-posts the same data on every second start of that URL, and onKeyDown
 * limits history navigation.
 */
package brameza.commerce.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import brameza.commerce.api.ApiConfig;
import brameza.commerce.utils.LanguageManager;
import brameza.commerce.utils.ToastUtils2;

/**
 * 可进行支付操作
 */
public class WebOpenPaymentActivity extends BaseWebActivity {

    private boolean paymentDone = false;  //支付成功
    private String payPageUrl = "";
    private String postData = "";
    /**
     * Starts true, so the first start of payPageUrl, caused by the initial post, is let through
     * and sets it to false.
     */
    private boolean redirectPending = true;
    private String currentUrl2 = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String param;
        if(intent!=null){
            if (intent.hasExtra("param")){
                param = intent.getStringExtra("param");
                String newPageUrl = ApiConfig.getApiUrl(64);//支付接口;
                payPageUrl = newPageUrl;
                // For example, param a=1 with language index 0 gives the body a=1&language=0.
                postData = (param + "&" +
                        "language="+LanguageManager.getInstance().getLanguageIndex() );
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
                webView.getSettings().setSavePassword(false);
                webView.postUrl(newPageUrl, postData.getBytes());
            } else {
                ToastUtils2.show(this,"Wrong parameter");
                finish();
            }
        } else {
            ToastUtils2.show(this,"Wrong parameter");
            finish();
        }

    }

    @Override
    protected boolean shouldInterceptPageStart(WebView view, String url, Bitmap favicon) {
        currentUrl2 = url;
        if (url.equals(payPageUrl)){
            // A later start of payPageUrl while the flag is false, such as a back step onto it, is
            // reported as intercepted and replaced by a new POST of postData; that POST's own
            // start then sets the flag back to false.
            if (!redirectPending){
                view.postUrl(payPageUrl, postData.getBytes());
                redirectPending = true;
                return true;
            } else {
                redirectPending = false;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the payment page itself, or once paymentDone is set, keys get the default handling
        // instead of a step back in history.
        if (currentUrl2.equals(payPageUrl) || paymentDone) {//等于充值地址，或者支付完成
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
