/*
 * Receives the result intent of an ICBC pay SDK request, shows the returned fields and records a
 * numeric outcome on XuePayApp. onCreate builds payApi through com.icbc.a.a_2 and passes it the
 * launching intent, with this activity as the l listener; onNewIntent repeats that for later
 * intents. The two a overloads are the listener's paths. The d-error path shows its text and
 * finishes. The c-response path records the outcome and sends an IcbcPayDoneEvent to EventBus. The
 * confirm button only finishes.
 */
package com.brameza.xuepay.puhsc.icbcPay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ObjectsCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.logging.AppLogger;

import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.c.c;
import com.icbc.paysdk.c.d;
import com.icbc.paysdk.l;
import com.brameza.xuepay.app.XuePayApp;

import org.greenrobot.eventbus.EventBus;

import brameza.commerce.R;
import brameza.commerce.views.BaseActivity;

public class PayResultHandler extends BaseActivity implements l {
    /**
     * Response status codes. "1", "2" and "3" all lead to the same recorded result, 3.
     */
    private static final String REQUEST_CODE_PAYMENT = "1";
    private static final String REQUEST_CODE_AUTHORIZATION = "2";
    private static final String REQUEST_CODE_CONTRACT = "3";
    TextView resultView;
    /**
     * Created once in onCreate. onNewIntent uses it without a check, so it must exist before a new
     * intent arrives.
     */
    ICBCAPI payApi;
    private ViewGroup titleBar;
    private TextView headerBackView;
    private TextView headerTitleView;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_handler_layout);

        titleBar = (ViewGroup) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getPrimaryColor());

        resultView = (TextView) findViewById(R.id.pay_result);
        confirmButton = (Button) findViewById(R.id.pay_result_confirm);
        headerBackView = (TextView) findViewById(R.id.tv_header_back);
        headerTitleView = (TextView) findViewById(R.id.tv_header_title);

        headerBackView.setVisibility(View.GONE);
        headerTitleView.setText("\u4ea4\u6613\u7ed3\u679c");

        Log.i("paySDK", "new ICBCPAPIFactory() ------ ");
        payApi = new com.icbc.a.a_2().a(this);

        Log.i("paySDK", "createICBCAPI()  ------  ");
        // Hands the launching intent over with this activity as listener, so one of the a
        // overloads is expected to be called back.
        payApi.a(getIntent(), this);

        confirmButton.setOnClickListener(v -> finish());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);
        // Later intents go to the same payApi. getIntent() is updated first so it matches what was
        // handled.
        payApi.a(intent, this);
    }

    /**
     * Error path: prefixes the error text, logs it, then toasts and shows it before closing. It
     * records no pay result and sends no IcbcPayDoneEvent, so listeners of that event hear nothing
     * on this path.
     */
    @Override
    public void a(d error) {
        String failInfo = "\u652f\u4ed8\u9519\u8bef\uff1a" + error.a();
        AppLogger.debug("onErr()-", failInfo);

        Toast.makeText(this, failInfo, Toast.LENGTH_LONG).show();
        resultView.setText(failInfo);
        finish();
    }

    private XuePayApp getXuePayApp() {
        return ((XuePayApp) getApplication());
    }

    @Override
    public void a(c rep) {
        AppLogger.debug("on Resp()");

        // The status, info and order values fill the result text below, in that order: info first,
        // then status, then order number.
        String status = rep.a();
        String info = rep.b();
        String orderInfo = rep.c();

        String text = new StringBuilder("\u4ea4\u6613\u4fe1\u606f\uff1a").append(info).append("\n\n")
                .append("\u4ea4\u6613\u7801\uff1a").append(status).append("\n\n")
                .append("\u8ba2\u5355\u53f7\uff1a").append(orderInfo).toString();
        resultView.setText(text);
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();


        // Branches are checked in order. "4" only finishes and records nothing. "1", "2" and "3"
        // record 3. Any other code records 3 if info holds the marker text, and 1 otherwise. For
        // example, status "7" with info lacking the marker records 1. ObjectsCompat.equals lets a
        // null status fall through without throwing.
        if (ObjectsCompat.equals("4", status)) {
            finish();
        } else if (ObjectsCompat.equals(REQUEST_CODE_PAYMENT, status)) {
            getXuePayApp().setPayResult(3);
        } else if (ObjectsCompat.equals(REQUEST_CODE_AUTHORIZATION, status)) {
            getXuePayApp().setPayResult(3);
        } else if (ObjectsCompat.equals(REQUEST_CODE_CONTRACT, status)) {
            getXuePayApp().setPayResult(3);
        } else if (isTradeSuccess(info)) {
            getXuePayApp().setPayResult(3);
        } else {
            getXuePayApp().setPayResult(1);
        }

        // A second toast of info, this time on the application context, so it is not tied to this
        // activity.
        Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();

        // Reached for every status, including "4" after finish() was requested.
        EventBus.getDefault().post(new IcbcPayDoneEvent());
    }

    /**
     * A null info gives false instead of throwing. The marker may appear anywhere in the text.
     */
    private boolean isTradeSuccess(String info) {
        return info != null && info.contains("\u4ea4\u6613\u6210\u529f");
    }

    /**
     * Fieldless marker type. AliPayEntryActivity also sends it when its confirm button sees
     * "9000".
     */
    public static class IcbcPayDoneEvent {

    }
}
