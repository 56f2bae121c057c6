package calbenor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import calbenor.util.CloseEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import brameza.commerce.R;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.utils.BitmapPrefs;

/**
 * 账户充值页面
 */

public class AccountRechargeActivity extends SuperActivity implements TextWatcher, View.OnClickListener {

    private TextView tvHeaderTitle;
    private TextView tvHeaderBack;
    private TextView tvConfirmPay;
    private Button btnMoney10,btnMoney20,btnMoney30,btnMoney50,btnMoney100,btnMoney200;
    private EditText etAmountInput;
    private BitmapPrefs preferences = new BitmapPrefs(XuePayApplication.getInstance(), "login");

    /**
     * Mirrors the edit text; afterTextChanged overwrites it on every edit, including the
     * programmatic setText calls below.
     */
    private String amount = "10";
    private boolean navigating = false; // 页面是否在跳转
    private boolean backEnabled = true; // 是否允许按返回键

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Layout is set before super.onCreate; keep this order so findViewById in initViews finds
        // the views if the base class runs the init hooks from onCreate.
        setContentView(R.layout.activity_account_recharge);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        tvHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
        tvHeaderBack = (TextView) findViewById(R.id.tv_header_back);
        tvConfirmPay = (TextView) findViewById(R.id.tv_confirm_pay);
        btnMoney10 = (Button) findViewById(R.id.btn_money_10);
        btnMoney20 = (Button) findViewById(R.id.btn_money_20);
        btnMoney30 = (Button) findViewById(R.id.btn_money_30);
        btnMoney50 = (Button) findViewById(R.id.btn_money_50);
        btnMoney100 = (Button) findViewById(R.id.btn_money_100);
        btnMoney200 = (Button) findViewById(R.id.btn_money_200);
        etAmountInput = (EditText) findViewById(R.id.et_amount_input);
    }

    @Override
    protected void bindListeners() {
        btnMoney10.setOnClickListener(this);
        btnMoney20.setOnClickListener(this);
        btnMoney30.setOnClickListener(this);
        btnMoney50.setOnClickListener(this);
        btnMoney100.setOnClickListener(this);
        btnMoney200.setOnClickListener(this);
        tvHeaderBack.setOnClickListener(this);
        tvConfirmPay.setOnClickListener(this);

        etAmountInput.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        tvHeaderTitle.setText("账户充值");
        etAmountInput.setFilters(new InputFilter[]{new AmountInputFilter()});
        // Filters are installed first, so this initial "10" also passes through AmountInputFilter.
        // The highlight is applied after setText because afterTextChanged, once the watcher is
        // attached, resets every preset button to white.
        etAmountInput.setText("10");
        btnMoney10.setBackgroundResource(R.drawable.app_list_corner_shape_green);
        btnMoney20.setBackgroundResource(R.drawable.btn_corner_notselected_white);
        btnMoney30.setBackgroundResource(R.drawable.btn_corner_notselected_white);
        btnMoney50.setBackgroundResource(R.drawable.btn_corner_notselected_white);
        btnMoney100.setBackgroundResource(R.drawable.btn_corner_notselected_white);
        btnMoney200.setBackgroundResource(R.drawable.btn_corner_notselected_white);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_money_10:
                amount = "10";
                // setText must come before the background changes: it fires afterTextChanged,
                // which whites out all six buttons, and the lines below then re-highlight the
                // chosen one.
                etAmountInput.setText("10");
                btnMoney10.setBackgroundResource(R.drawable.app_list_corner_shape_green);
                btnMoney20.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney30.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney50.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney100.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney200.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                break;
            case R.id.btn_money_20:
                amount = "20";
                etAmountInput.setText("20");
                btnMoney10.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney20.setBackgroundResource(R.drawable.app_list_corner_shape_green);
                btnMoney30.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney50.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney100.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney200.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                break;
            case R.id.btn_money_30:
                amount = "30";
                etAmountInput.setText("30");
                btnMoney10.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney20.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney30.setBackgroundResource(R.drawable.app_list_corner_shape_green);
                btnMoney50.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney100.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney200.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                break;
            case R.id.btn_money_50:
                amount = "50";
                etAmountInput.setText("50");
                btnMoney10.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney20.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney30.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney50.setBackgroundResource(R.drawable.app_list_corner_shape_green);
                btnMoney100.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney200.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                break;
            case R.id.btn_money_100:
                amount = "100";
                etAmountInput.setText("100");
                btnMoney10.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney20.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney30.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney50.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney100.setBackgroundResource(R.drawable.app_list_corner_shape_green);
                btnMoney200.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                break;
            case R.id.btn_money_200:
                amount = "200";
                etAmountInput.setText("200");
                btnMoney10.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney20.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney30.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney50.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney100.setBackgroundResource(R.drawable.btn_corner_notselected_white);
                btnMoney200.setBackgroundResource(R.drawable.app_list_corner_shape_green);
                break;
            case R.id.tv_header_back:
                // One-shot guard shared with onBackPressed, so the close event is posted and
                // finish() is called at most once.
                if(backEnabled) {
                    backEnabled = false; // 不再响应back事件
                    // 发送关闭事件
                    EventBus.getDefault().post(new CloseEvent(""));
                    finish();
                }
                break;
            case R.id.tv_confirm_pay:
                // An empty string or a zero value such as "0" or "0.00" is refused here; any other
                // text the filter let through is passed on unparsed as the AMOUNT extra.
                if(amount.length() > 0 && !amount.equalsIgnoreCase("0") && !amount.matches("0*\\.?0*")) {
                    // Set before starting the next screen so a second tap before finish() takes
                    // effect does not start it twice.
                    if(!navigating) { // 防重复点击
                        navigating = true;
                        Intent intent = new Intent();
                        intent.setClass(AccountRechargeActivity.this, AccountRechargeConfirmActivity.class);
                        intent.putExtra("AMOUNT", amount);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(AccountRechargeActivity.this, "请选择或者输入充值金额", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit, typed or programmatic, deselects all presets; callers that set text from a
        // preset re-highlight afterwards.
        amount = etAmountInput.getText().toString().trim();
        btnMoney10.setBackgroundResource(R.drawable.btn_corner_notselected_white);
        btnMoney20.setBackgroundResource(R.drawable.btn_corner_notselected_white);
        btnMoney30.setBackgroundResource(R.drawable.btn_corner_notselected_white);
        btnMoney50.setBackgroundResource(R.drawable.btn_corner_notselected_white);
        btnMoney100.setBackgroundResource(R.drawable.btn_corner_notselected_white);
        btnMoney200.setBackgroundResource(R.drawable.btn_corner_notselected_white);
    }

    @Override
    public void onBackPressed() {
        if(backEnabled) {
            backEnabled = false;
            EventBus.getDefault().post(new CloseEvent(""));
            super.onBackPressed();
        }
    }

    public class AmountInputFilter implements InputFilter {

        //匹配数字和小数点
        Pattern pattern = Pattern.compile("([0-9]|\\.)*");

        /**
         * @param source 新输入的字符串
         * @param start  新输入的字符串起始下标
         * @param end    新输入的字符串终点下标
         * @param dest   输入之前文本框内容
         * @param dstart 原内容被替换部分的起始坐标
         * @param dend   原内容被替换部分的终点坐标
         * @return 替换后的内容
         * source为0长度说明是删除，返回空串
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String sourceText = source.toString();
            String destText = dest.toString();

            //验证删除等按键
            if (TextUtils.isEmpty(sourceText)) {
                // An empty source is a deletion; returning "" lets it proceed unchanged.
                return "";
            }

            // The pattern must match the whole inserted text: digits and dots only, in any count.
            Matcher matcher = pattern.matcher(source);
            //已经存在小数点的情况下，只能输入数字
            if (destText.contains(".")) {
                if (!matcher.matches()) {
                    return "";
                } else {
                    if (".".equals(source.toString())) {
                        return "";
                    }
                    //验证小数位精度是否正确
                    if (dstart > destText.indexOf(".") && dend - destText.indexOf(".") > 2) {
                        // Returning the replaced range unchanged cancels the edit; for a plain
                        // insertion that range is empty.
                        return dest.subSequence(dstart, dend);
                    }
                }
            } else {
                if (!matcher.matches()) {
                    return "";
                } else {
                    //小数点不能在第一位
                    if (".".equals(source.toString()) && TextUtils.isEmpty(destText)) {
                        return "";
                    } else if (!".".equals(source.toString()) && "0".equals(destText) && dstart == dend) {
                        return "";
                    }
                }
            }

            // The check concatenates dest and source regardless of cursor position and caps the
            // value at Integer.MAX_VALUE (2147483647); e.g. "2147483647" followed by "0" is
            // refused.
            try {
                if (Double.parseDouble(destText + sourceText) > 2147483647) {
                    return dest.subSequence(dstart, dend);
                }
            } catch (NumberFormatException e) {
                return dest.subSequence(dstart, dend);
            }

            return sourceText;
        }
    }
}
