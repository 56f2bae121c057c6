/*
 * Shows the phone-number and verification-code login screen on top of the shared activity base.
 * onCreate inflates the layout and then looks up the back view, agreement checkbox, two inputs and
 * two buttons. Only the get-code and confirm buttons are given this activity as their click
 * listener, and onClick tells them apart by view id.
 */
package brameza.commerce.views;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import brameza.commerce.R;

public class AksuoLoginActivity extends BaseActivity implements View.OnClickListener{

    private Button confirmButton,getCodeButton;
    private TextView backView;
    private CheckBox agreementCheckBox;
    private EditText phoneInput,codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_akasuo);
        // Must follow setContentView, because findViewById only searches the layout that has
        // already been inflated.
        initViews();
    }

    private void initViews() {
        backView = findViewById(R.id.tvBack);
        agreementCheckBox = findViewById(R.id.checkbox_aks);
        phoneInput = findViewById(R.id.et_phoneNum);
        codeInput = findViewById(R.id.et_yzm);
        getCodeButton = findViewById(R.id.btn_getYZM);
        confirmButton = findViewById(R.id.btn_confirm);

        getCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.btn_confirm:{
                break;
            }
            case R.id.btn_getYZM:{
                break;
            }
        }
    }
}
