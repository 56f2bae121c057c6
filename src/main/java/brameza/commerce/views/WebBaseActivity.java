/*
 * Opens a web page whose title bar and target come from intent extras. It removes three named
 * JavaScript interfaces and disables password saving, then loads the URL by POST (query moved into
 * the body) or GET, with the device query added. Results returned by another activity are either
 * posted to an API endpoint or passed as a query to a page. Back first walks the WebView history.
 */
package brameza.commerce.views;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.component.TitleBar;
import brameza.commerce.config.QueryStringBuilder;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.utils.AppUtils;
import brameza.commerce.utils.LanguageManager;
import brameza.commerce.utils.ToastUtils2;

public class WebBaseActivity extends BaseWebActivity {
    private TitleBar titleBar;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null){
        	// The bar is shown only when a "title" extra exists; its text comes from "titletext"
        	// and its optional background from "titlecolor", which Color.parseColor must accept.
        	if(intent.hasExtra("title")){
        		titleBar = (TitleBar)findViewById(R.id.titleBar);
        		titleBar.setTitle(intent.getStringExtra("titletext"));
        		if(intent.hasExtra("titlecolor"))
                   titleBar.setBackgroundColor(Color.parseColor(intent.getStringExtra("titlecolor")));
        		titleBar.setBackBtnImg();
        		titleBar.setLeftBtnText("返回");
        		titleBar.setVisibility(View.VISIBLE);
        		titleBar.setButtonClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				// Buttons carry their TitleBarButton role as the view tag, and only the
        				// left button finishes the activity.
        				TitleBar.TitleBarButton btn = (TitleBar.TitleBarButton) v.getTag();
        				if (btn == TitleBar.TitleBarButton.Left) {
        					finish();
        				}
        			}
        		});
        	}
    		//禁用webview系统api
    		webView.removeJavascriptInterface("searchBoxJavaBridge_");
    		webView.removeJavascriptInterface("accessibility");
    		webView.removeJavascriptInterface("accessibilityTraversal");
    		webView.getSettings().setSavePassword(false);
        	
        	// Nothing is loaded unless both the "isPost" and "url" extras are present.
        	if(intent.hasExtra("isPost") && intent.hasExtra("url")){
        		boolean isPost = intent.getBooleanExtra("isPost", false);
                String url_value = intent.getStringExtra("url");
                System.out.println(url_value);
        		if(isPost){
        			// For POST the query moves into the body: "h/p?a=1" posts "a=1&" plus the
        			// device query to "h/p". With no '?', the body is just the device query, and
        			// an "extra_param" extra keeps only the original query.
        			String post = url_value.contains("?") ? url_value.substring(url_value.indexOf("?") + 1) : "";
        			if(!intent.hasExtra("extra_param")){
        				if(post.length() > 0)
                           post += "&";
                        post += QueryStringBuilder.buildQueryWithImei();
        			}
        			String url = url_value.contains("?") ? url_value.substring(0 , url_value.indexOf("?")) : url_value;
        			webView.postUrl(url, post.getBytes());
        		}else{
                    // For GET the device query follows '&' or '?': "h/p" becomes "h/p?" plus the
                    // query, and "h/p?a=1" becomes "h/p?a=1&" plus it.
                    if (url_value.contains("?")) {
                        url_value += "&";
                    } else {
                        url_value += "?";
                    }
                    webView.loadUrl(url_value +  QueryStringBuilder.buildQueryWithImei());
                }
        	}
        }else{
        	ToastUtils2.show(this,"Wrong parameter to open a new page");
        	finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Exactly one of the "URL" and "BID" extras selects the action: BID alone posts the result
        // to the API, URL alone loads that page; both or neither do nothing. Exceptions here are
        // only printed.
        if(resultCode == RESULT_OK){
            try {
                String result = data.getStringExtra("result");
                String postUrl = data.getStringExtra("URL");
                String backUrl = data.getStringExtra("BID");
                if(backUrl != null && postUrl == null){
                    postPayResult(result, backUrl);
                }else if(postUrl != null && backUrl == null){
                    loadPayResult(result, postUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the WebView is on the matched payment page and backEnabled is false, returning to
        // this activity closes it and sets the flag.
        if(!AppUtils.isEmpty(currentUrl) && currentUrl.contains("d.alipay.com/i/index.htm") && !backEnabled){
            finish();
            backEnabled = true;
        }
    }

    private void postPayResult(String result, String bid){
        String postUrl = ApiConfig.getApiUrl(64);
        String context = null;
        try {
            // The result is URL-encoded twice, e.g. "a b" becomes "a+b" and then "a%2Bb"; account
            // and sno come from the session's user.
            context = "account=" + UserSessionManager.getInstance().getUser().getAccount()
                    + "&sno=" + UserSessionManager.getInstance().getUser().getUserSno()
                    + "&content=" + URLEncoder.encode(URLEncoder.encode(result, "UTF-8"),"utf-8")
                    + "&language=" + LanguageManager.getInstance().getLanguageIndex()
                    + "&bid=" + bid;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        webView.postUrl(postUrl, context.getBytes());
    }

    private void loadPayResult(String result, String url){
        // The result is appended after '?' as given.
        String paramUrl = url + "?result=" + result;
        webView.loadUrl(paramUrl);
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press with history steps back in the WebView; otherwise default key
		// handling runs.
		if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			webView.goBack();// 返回前一个页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
