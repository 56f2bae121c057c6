/*
 * Shows the web login page with the language query. Login flags are cleared first, and when the
 * "Logout" extra equals "Logout", a one-button notice says the account was signed in on another
 * device.
 */
package brameza.commerce.views;

import android.os.Bundle;
import android.view.View;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.component.MessageDialog;
import brameza.commerce.config.LoginController;
import brameza.commerce.config.QueryStringBuilder;
import brameza.commerce.utils.AppUtils;

public class WebLoginActivity extends BaseWebActivity {
	private MessageDialog messageDialog;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Flags are reset before the base activity's onCreate runs.
        LoginController.getInstance().resetAllFlags();
        super.onCreate(savedInstanceState);
        messageDialog = new MessageDialog(this);
        String flag = getIntent().getStringExtra("Logout");
        if(!AppUtils.isEmpty(flag)){
	        if(flag.equals("Logout")){
	            initWebView();
	        }
        }
        
        //禁用webview系统api
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setSavePassword(false);
        // Loads Phone/Login under the API base URL with the language query.
        webView.loadUrl(ApiConfig.getApiBaseUrl() + "Phone/Login" + "?" +QueryStringBuilder.buildQueryWithLanguage());
        
    }
	
	private void initWebView(){
		messageDialog.setTitleVisibility(View.VISIBLE);
		messageDialog.setMessage("你的账号在别的设备登录，请重新登录");
		messageDialog.setMessageColor(getResources().getColor(R.color.title_blue));
		messageDialog.setCancelVisibility(View.GONE);
		messageDialog.setConfirmText("确定");
		messageDialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		// Touches outside do not close the notice.
		messageDialog.setCanceledOnTouchOutside(false);
		messageDialog.show();
	}

	@Override
    protected void onDestroy() {
        // Dismissed here so the dialog window does not outlive the activity.
        if(messageDialog != null){
        	messageDialog.dismiss();
        }
        super.onDestroy();
    }
}
