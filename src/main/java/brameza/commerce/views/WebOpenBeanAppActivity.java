/*
 * Opens a web page, a document or a PDF described by intent extras, optionally under a localized
 * title bar, and shows payment results in a dialog. onCreate picks one load path from the param,
 * param1 and baseurl extras, then sets up the title bar from title/etitle or addTitle. The
 * WebChromeClient keeps pageTitle current and pushes it into the bar once titleBarShown is set.
 * Back navigation, from the key or the bar's left button, steps through WebView history with an
 * extra step when it lands on the online document viewer.
 */
package brameza.commerce.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import brameza.commerce.R;
import brameza.commerce.config.QueryStringBuilder;
import brameza.commerce.component.TitleBar;
import brameza.commerce.utils.LanguageManager;
import brameza.commerce.utils.NetworkUtils;
import brameza.commerce.utils.ToastUtils2;

public class WebOpenBeanAppActivity extends BaseWebActivity {
    private TitleBar titleBar ;
    private String pageTitle;
    /**
     * Set only when one of the title extras makes the bar visible; until then titleBar stays null
     * and received page titles are only stored.
     */
    private boolean titleBarShown = false;
    /**
     * Text of the last payment result; the dialog's button compares it to decide whether to close
     * the activity.
     */
    private String payMessage = "";//支付结果
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // A page title received while the bar is shown replaces the title taken from the intent.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                pageTitle = title;
                if (titleBarShown){
                    titleBar.setTitle(pageTitle);
                }
            }
        });
        String param;
        String defalutUrl;
        if(intent!=null){
            // All three extras must be present for anything to load; with any one missing the
            // WebView stays empty and only the title handling below runs.
            if (intent.hasExtra("param") && intent.hasExtra("param1") && intent.hasExtra("baseurl")){
                param = intent.getStringExtra("param");
                if (null != param) {
                    String baseurl = intent.getStringExtra("baseurl");
                    // The .doc test comes before the .pdf test, so a baseurl containing both goes
                    // to the online document viewer, passed as its src parameter.
                    if (baseurl.contains(".doc")){
                        defalutUrl = "https://view.officeapps.live.com/op/view.aspx?src="+baseurl;
                        webView.loadUrl(defalutUrl);
                    } else if (baseurl.contains(".pdf")){
                        // PDF links are handed to whichever app handles ACTION_VIEW for that URI,
                        // and this activity finishes.
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        intent1.setData(Uri.parse(baseurl));
                        startActivity(intent1);
                        finish();
                    } else if (param.isEmpty() && intent.getStringExtra("param1").isEmpty()) {
                        webView.loadUrl(baseurl); // an outside link (a news item's): as given, without the session query
                    } else {
                        // param1 is appended to baseurl as the page address, and param joined by &
                        // to the full query string becomes the POST body; for example baseurl B/
                        // with param1 PPage/UserInfo and param a=1 posts a=1&<full query> to
                        // B/PPage/UserInfo.
                        String newPageUrl = baseurl + intent.getStringExtra("param1");
                        param = param+"&"+
                                QueryStringBuilder.buildFullQuery();
                        webView.postUrl(newPageUrl, param.getBytes());
                    }

                } else {
                    // An extra named param that holds null leads here, and param1 alone is loaded
                    // as the whole URL.
                    webView.loadUrl(intent.getStringExtra("param1"));
                }
            }
            if (intent.hasExtra("title") && intent.hasExtra("etitle")){
                titleBarShown = true;
                titleBar = (TitleBar)findViewById(R.id.titleBar);
                String cn;
                // The default language shows title; any other language shows etitle.
                if (LanguageManager.getInstance().isDefaultLanguage()){
                    cn = intent.getStringExtra("title");
                } else {
                    cn = intent.getStringExtra("etitle");
                }

                titleBar.setVisibility(View.VISIBLE);
                titleBar.setTitle(cn);
                titleBar.setLeftBtnText("返回");
                titleBar.setBackBtnImg();
                titleBar.setButtonClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Only the left button reacts: after one step back, a second one is taken
                        // when the URL now contains the viewer host, and with no history the
                        // activity finishes.
                        if ((TitleBar.TitleBarButton)v.getTag()== TitleBar.TitleBarButton.Left){
                            if (webView.canGoBack()) {
                                webView.goBack(); // goBack()表示返回WebView的上一页面
                                if (webView.getUrl().contains("officeapps.live.com")){
                                    webView.goBack();
                                }
                            } else {
                                finish();
                            }
                        }
                    }
                });
            }
            // Checked after title/etitle, so when both sets of extras exist the addTitle text and
            // its listener replace the earlier ones; the same addTitle text is used in every
            // language.
            if (intent.hasExtra("addTitle")){
                titleBarShown = true;
                titleBar = (TitleBar)findViewById(R.id.titleBar);
                String cn;
                if (LanguageManager.getInstance().isDefaultLanguage()){
                    cn = intent.getStringExtra("addTitle");
                } else {
                    cn = intent.getStringExtra("addTitle");
                }
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setTitle(cn);
                titleBar.setLeftBtnText("返回");
                titleBar.setBackBtnImg();
                titleBar.setButtonClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if ((TitleBar.TitleBarButton)v.getTag()== TitleBar.TitleBarButton.Left){
                            if (webView.canGoBack()) {
                                webView.goBack(); // goBack()表示返回WebView的上一页面
                                if (webView.getUrl().contains("officeapps.live.com")){
                                    webView.goBack();
                                }
                            } else {
                                finish();
                            }
                        }
                    }
                });
            }
        } else {
            ToastUtils2.show(this,"Wrong parameter");
            finish();
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no network any key press finishes the activity, and the key is still handled below.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            String currentUrl = webView.getUrl();

            // On a page whose URL contains PPage/UserInfo, the back key gets the default handling
            // instead of a step back in history.
            if (currentUrl.contains("PPage/UserInfo")) {
                return super.onKeyDown(keyCode, event);
            } else {
                webView.goBack(); // goBack()表示返回WebView的上一页面
                if (webView.getUrl().contains("officeapps.live.com")){
                    webView.goBack();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null || !data.hasExtra("pay_result")) { // only the payment control's answer is read (a scan's has none)
            return;
        }
        /*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
        String str = data.getExtras().getString("pay_result");
        // Matching ignores case; any other value leaves payMessage as it was, which is empty on
        // the first result.
        if (str.equalsIgnoreCase("success")) {
            payMessage = "支付成功！";
        } else if (str.equalsIgnoreCase("fail")) {
            payMessage = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            payMessage = "用户取消了支付";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(payMessage);
        // The dialog cannot be dismissed with the back key, so the user has to press its button.
        builder.setCancelable(false);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a successful payment closes the activity; after a failure or a cancel the
                // user stays on the current page.
                if (payMessage.equalsIgnoreCase("支付成功！")) {
                    dialog.dismiss();
                    finish();
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }
}
