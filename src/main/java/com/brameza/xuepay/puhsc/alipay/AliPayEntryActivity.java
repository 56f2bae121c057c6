/*
 * Shows the outcome of a payment handed back by the pay SDK, records a numeric result on the
 * XuePayApp application object and closes. onCreate and onNewIntent both pass the current intent
 * to the object returned by com.icbc.paysdk.a_2.a(), with this activity as the h callback. The
 * callback a(String) stores the status, shows a text and finishes, and the confirm button's
 * listener maps the same stored status again: "9000" records 2, any other status 1.
 */
package com.brameza.xuepay.puhsc.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.icbc.paysdk.h;
import com.brameza.xuepay.app.XuePayApp;
import com.brameza.xuepay.puhsc.icbcPay.PayResultHandler;

import org.greenrobot.eventbus.EventBus;

import brameza.commerce.R;

public class AliPayEntryActivity extends Activity implements h {

    TextView resultView;
    private TextView headerBackView;
    private TextView headerTitleView;
    private Button confirmButton;
    /**
     * Last status given to a(String). It stays null until that callback runs, so a confirm tap
     * before then falls to the final branch and records 1.
     */
    private String resultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_alipay_handler_layout);

        resultView = (TextView) findViewById(R.id.pay_result);
        confirmButton = (Button) findViewById(R.id.pay_result_confirm);
        headerBackView = (TextView) findViewById(R.id.tv_header_back);
        headerTitleView = (TextView) findViewById(R.id.tv_header_title);

        headerBackView.setVisibility(View.GONE);
        headerTitleView.setText("\u4ea4\u6613\u7ed3\u679c");

        // If no such object exists, nothing can handle the intent, so the activity closes at once
        // without recording a result.
        if (com.icbc.paysdk.a_2.a() != null) {
            com.icbc.paysdk.a_2.a().a(getIntent(), this);
        } else {
            finish();
        }

        // 9000：支付成功；6001：支付取消
        confirmButton.setOnClickListener(v -> {
            // Putting the constant first keeps a null resultCode from throwing. Only "9000" also
            // passes an IcbcPayDoneEvent to EventBus here.
            if ("9000".equals(resultCode)) {
                getXuePayApp().setPayResult(2);
                EventBus.getDefault().post(new PayResultHandler.IcbcPayDoneEvent());
                finish();
            } else if ("6001".equals(resultCode)) {
                getXuePayApp().setPayResult(1);
                finish();
            } else {
                getXuePayApp().setPayResult(1);
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent. The same handler then
        // receives it, so a(String) may run again.
        setIntent(intent);

        if (com.icbc.paysdk.a_2.a() != null) {
            com.icbc.paysdk.a_2.a().a(intent, this);
        }
    }

    private XuePayApp getXuePayApp() {
        return ((XuePayApp) getApplication());
    }

    /**
     * Status mapping: "9000" records 2, "6001" records 1, and any other value, null included,
     * records 1. Every branch calls finish(), which only schedules closing, so the event at the
     * end is still sent.
     */
    @Override
    public void a(String status) {
        resultCode = status;
        if ("9000".equals(status)) {
            resultView.setText("\u652f\u4ed8\u6210\u529f");
            Toast.makeText(this, "\u652f\u4ed8\u6210\u529f", Toast.LENGTH_SHORT).show();
            getXuePayApp().setPayResult(2);
            finish();
        } else if ("6001".equals(status)) {
            resultView.setText("\u652f\u4ed8\u53d6\u6d88");
            Toast.makeText(this, "\u652f\u4ed8\u53d6\u6d88", Toast.LENGTH_SHORT).show();
            getXuePayApp().setPayResult(1);
            finish();
        } else {
            resultView.setText("\u652f\u4ed8\u5931\u8d25");
            Toast.makeText(this, "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
            getXuePayApp().setPayResult(1);
            finish();
        }

        // Sent for every status, after finish() has already been requested.
        EventBus.getDefault().post(new AliPayDoneEvent());
    }

    /**
     * Fieldless marker type; WXPayEntryActivity also sends it for its pay results.
     */
    public static class AliPayDoneEvent {

    }
}
