/*
 * A deprecated screen where the user picks a school from SchoolListActivity. Once a school is
 * picked, it loads that school's configuration through AppConfigManager and finishes with
 * RESULT_OK. No credentials are checked: validateAndLogin reports success whenever a school name
 * and an API base URL are present. The screen registers as a config listener in onCreate and
 * unregisters in onDestroy; the dialog shown when a school is picked is dismissed in onResult for
 * request id 6.
 */
package brameza.commerce.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.component.ProgressLoadingDialog;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.utils.NetworkUtils;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.utils.ToastUtils2;
import brameza.commerce.views.select_school.SchoolListActivity;

/**
 * 登陆页面
 */
@Deprecated
public class LoginActivity extends BaseActivity implements View.OnClickListener, ResultCallback{
    /**
     * Shown when a school result arrives and dismissed in onResult or onDestroy.
     */
    private ProgressLoadingDialog progressDialog;
    //学校
    private EditText schoolEdit;
    //登陆
    private Button loginButton;
    //选择的学校Id 名
    private String schoolId,schoolName;
    //显示状态
    private String statusText = "";
    /**
     * Filled by onLoginResult and shown only when login fails.
     */
    private String errorMessage;
    //登陆标识
    private boolean loginInProgress = false;
    private boolean loginSucceeded = false;
    private int attemptCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//内容延伸到状态栏下
        int uiOptions=View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Lets the layout extend under the status bar.
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor exists only from API 21, so older devices keep their default
            // status bar.
            getWindow().setStatusBarColor(Color.parseColor("#00FFFFFF"));
        }
        setContentView(R.layout.activity_login1);
        initViews();
        // Must be paired with removeListener in onDestroy, otherwise the manager keeps calling
        // back into a finished activity.
        AppConfigManager.getInstance().addListener(this);

    }
    /**
     * 初始化UI
     */
    private void initViews(){
    	progressDialog = new ProgressLoadingDialog(this);
    	schoolEdit = (EditText) findViewById(R.id.et_school);
    	loginButton = (Button) findViewById(R.id.btn_login);
    	// Removing the key listener stops keyboard input, so the field acts only as a button that
    	// opens the school list.
    	schoolEdit.setKeyListener(null);
    	schoolEdit.setOnClickListener(this);
    	loginButton.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
	    Intent intent;
		switch (v.getId()) {
		case R.id.et_school:
	        intent = new Intent(this, SchoolListActivity.class);
	        startActivityForResult(intent, 100);//正常跳转，返回
			break;
		case R.id.btn_login:
		    loginButton.requestFocus();
		    validateAndLogin();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Needs both a chosen school name and a configured base URL. School_id is saved before the
	 * result is reported.
	 */
	private void validateAndLogin(){
	    if (schoolName == null || schoolName.equals("")) {
            ToastUtils2.show(this, "请选择学校");
            return;
        }
        
        if (ApiConfig.getApiBaseUrl() == null || ApiConfig.getApiBaseUrl().equals("")) {
            ToastUtils2.show(this, R.string.err_wrong_config);
            return;
        }

	    PrefsHelper.putString("School_id",schoolId);
	    //这里手动设置登陆成功
        if("9999920".equals(schoolId)){
            //手动回调登陆成功
            onLoginResult(true, "");
        }else{
            // Both branches report success; the message differs, but it is only shown on failure.
            onLoginResult(true, "1");
        }
	}

    /** 登陆结果回调 */
    private void onLoginResult(final boolean success, final String errMsg) {
            // Results are stored in fields and read inside runOnUiThread. On success, the result
            // intent carries web=true, except for school "9999920", which returns no data.
            this.loginSucceeded = success;
            this.errorMessage = errMsg;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loginSucceeded) {// 登陆成功，关闭当前页面
                        Intent intent = null;
                        if (!schoolId.equals("9999920")) {
                            //仅非9999920学校带web标记
                            intent = new Intent();
                            intent.putExtra("web", true);
                        }
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        // 显示登录失败原因
                        ToastUtils2.show(LoginActivity.this, errorMessage);
                    }
                    loginInProgress = false;
                }
            });
        
    }


	//返回返回码
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without a network every result is ignored, including a school just picked.
		if (!NetworkUtils.isNetworkAvailable(this)) {// 检查网络状态
	         ToastUtils2.show(this, R.string.err_network_unaviliable);
	         return;
	    } 
		if(requestCode == 100){//schoolList
			if(resultCode == Activity.RESULT_OK){//找到结果
				if(data==null)
					return;
				// The dialog stays up until onResult receives request id 6 after loadAll.
				progressDialog.show();
				schoolName = data.getStringExtra("schoolname");
				if(schoolName!=null){
					schoolEdit.setText(schoolName);
					PrefsHelper.putString("schoolName", schoolName);
				}
				schoolId = data.getStringExtra("schoolId");
				AppConfigManager.getInstance().loadAll(schoolId);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		//login stop
		if (!loginInProgress) {
			// Back is ignored while loginInProgress is true.
			super.onBackPressed();
		}
	}
	
	@Override
	public void onDestroy() {
	    AppConfigManager.getInstance().removeListener(this);
	    if (progressDialog != null) {
	        progressDialog.dismiss();
	    }
	    super.onDestroy();
	}

	/** 状态回调 */
    @Override
    public void onResult(int requestId, int status, Object appdata) {
        // Only request id 6 is handled. Status 0 still checks that the base URL was configured, 1
        // means a load error, and any other status means a network error.
        if ( requestId == 6) {
            progressDialog.dismiss();
            if (status == 0) {
                if (ApiConfig.getApiBaseUrl() == null
                        || ApiConfig.getApiBaseUrl().equals("")) {
                    ToastUtils2.show(this, R.string.err_wrong_config);
                }
            } else if (status == 1) {
                ToastUtils2.show(this, R.string.err_load_data);
            } else {
                ToastUtils2.show(this, R.string.error_network);
            }
        }
    }
}
