/*
 * Opens a message page from the "url" extra with the language query added, removes three
 * JavaScript interfaces, disables password saving, then calls
 * XuePayApplication.finishAllActivities with this activity. A "Logout" extra equal to "Logout"
 * makes needLogout return true. A "singleView" extra switches Back to a press-twice-to-exit mode.
 * Returned payment results are posted to an API endpoint or passed to a page, chosen by which
 * extras come back.
 */
package brameza.commerce.views;

import android.content.Intent;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import brameza.commerce.R;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.config.QueryStringBuilder;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.utils.AppUtils;
import brameza.commerce.utils.LanguageManager;
import brameza.commerce.utils.ToastUtils2;

public class WebMessageActivity extends BaseWebActivity {
	private boolean isLogout = false;
	private boolean isSingleView = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String flag = getIntent().getStringExtra("Logout");
        if(!AppUtils.isEmpty(flag)){
            if(flag.equals("Logout"))
               isLogout = true;
        }
        // The URL gets '?' or '&' and then another '&' before the language query, e.g. "h/p"
        // becomes "h/p?&" plus the query.
        String current_url = getIntent().getStringExtra("url");
        if(current_url.contains("?")){
            current_url += "&";
        }else{
            current_url += "?";
        }
        // Only the presence of "singleView" is checked; its value is not read.
        if(getIntent().hasExtra("singleView")){
        	isSingleView = true;
        }
        current_url = current_url + "&" + QueryStringBuilder.buildQueryWithLanguage();
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setSavePassword(false);
        webView.loadUrl(current_url);
        XuePayApplication.finishAllActivities(this);
    }

    @Override
    protected boolean needLogout() {
        return isLogout;
    }

    private long lastBackPressTime;
    @Override
    public void onBackPressed() {
    	if(!isSingleView){
    		super.onBackPressed();
    	}else{
            // a second back press within two seconds leaves the app
            if(lastBackPressTime + 2000L > System.currentTimeMillis()){
    	        Intent intent = new Intent(this, MainActivity.class);
    	        // MainActivity is started with finishWhenCreate true before this activity
    	        // finishes.
    	        intent.putExtra("finishWhenCreate",true);
    	        startActivity(intent);
    	        super.onBackPressed();
            }else if(LanguageManager.getInstance().isDefaultLanguage()){
                ToastUtils2.show(this, R.string.exit_tip);
            }else{
                ToastUtils2.show(this, "Press one more time to exit");
            }
            lastBackPressTime = System.currentTimeMillis();
    	}
        
    }
    
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Exactly one of "URL" and "BID" must come back: BID alone posts the result, URL alone loads
      // the page with it; exceptions are only printed.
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
  
  private void postPayResult(String result, String bid){
      String postUrl = ApiConfig.getApiUrl(64);
      String context = null;
      try {
      	String account = UserSessionManager.getInstance().getUser().getAccount();
      	String sno = UserSessionManager.getInstance().getUser().getUserSno();
      	// Encoded again when the body is built, so "a b" becomes "a+b" and then "a%2Bb".
      	String content = URLEncoder.encode(result, "UTF-8");
      	context = "account=" + account 
      			+ "&sno=" + sno 
      			+ "&content=" + URLEncoder.encode(content, "utf-8")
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
}
