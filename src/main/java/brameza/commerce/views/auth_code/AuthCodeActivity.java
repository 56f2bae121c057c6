package brameza.commerce.views.auth_code;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.component.TitleBar;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.model.UserVerifyCode;
import brameza.commerce.utils.ToastUtils2;
import brameza.commerce.views.BaseActivity;

/**
 * The identity code screen (身份码) that the v1 home's first menu and the v2 card page open for a
 * signed-in user. It shows the code kept from the last load, asks the server for the user's
 * current codes (UserSessionManager.loadVerifyCodes, which keeps the first) and shows the first;
 * a failed request leaves the kept code and toasts the error.
 */
public class AuthCodeActivity extends BaseActivity {
    private TextView codeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_code);
        TitleBar titleBar = (TitleBar) findViewById(R.id.auth_code_title);
        titleBar.setTitle(R.string.title_authCode);
        titleBar.setBackBtnImg();
        titleBar.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        codeView = (TextView) findViewById(R.id.auth_code_text);
        codeView.setText(UserVerifyCode.load().getVerifyCode());

        UserSessionManager.getInstance().loadVerifyCodes(new ResultCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, Object data) {
                if (isFinishing()) {
                    return;
                }
                if (resultCode == 0) {
                    List<UserVerifyCode> codes = (List<UserVerifyCode>) data;
                    codeView.setText(codes.get(0).getVerifyCode());
                } else {
                    ToastUtils2.showToast(AuthCodeActivity.this, String.valueOf(data));
                }
            }
        });
    }
}
