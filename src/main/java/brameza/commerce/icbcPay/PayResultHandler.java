/*
 * Shows the outcome of a payment made through the payment SDK. onCreate sets up the title bar and
 * result views, creates an ICBCAPI through a_2, and passes it the launching Intent with this
 * Activity as the l listener. onNewIntent does the same for each later Intent. Errors arrive in
 * one a method, which shows the message and finishes. Responses arrive in the other a method,
 * which shows the code, message and order id, stores a pay status on XuePayApp, and passes a
 * PayDoneEvent to c on the default EventBus.
 */
package brameza.commerce.icbcPay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ObjectsCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.icbc.a.a_2;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.c.c;
import com.icbc.paysdk.c.d;
import com.icbc.paysdk.l;
import com.brameza.xuepay.app.XuePayApp;

import org.greenrobot.eventbus.EventBus;

import app.logging.AppLogger;
import brameza.commerce.R;
import brameza.commerce.views.BaseActivity;

// 处理工行支付结果的Activity，实现支付SDK的回调接口
public class PayResultHandler extends BaseActivity implements l {
    private ViewGroup titleBar;
    private TextView backButton;
    private TextView titleText;
    private Button confirmButton;
    // ICBCAPI实例的引用
    ICBCAPI apiInstance;

    // 结果显示内容
    TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_handler_layout);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getPrimaryColor());

        resultText = findViewById(R.id.pay_result);
        confirmButton = findViewById(R.id.pay_result_confirm);
        backButton = findViewById(R.id.tv_header_back);
        titleText = findViewById(R.id.tv_header_title);
        backButton.setVisibility(View.GONE);
        titleText.setText("交易结果");

        Log.i("paySDK", "new ICBCPAPIFactory() ------ ");
        // 创建API实例并处理启动本Activity的Intent
        apiInstance = new a_2().a(this);
        Log.i("paySDK", "createICBCAPI()  ------  ");
        // This needs the apiInstance created just above. onNewIntent also depends on this field
        // being set here.
        apiInstance.a(getIntent(), this);

        confirmButton.setOnClickListener(view -> finish());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest Intent before that Intent is handed to
        // the API.
        setIntent(intent);
        apiInstance.a(intent, this);
    }

    @Override
    public void a(d error) {
        String errStr = "支付错误：" + error.a();
        AppLogger.debug("onErr()-", errStr);
        Toast.makeText(this, errStr, 1).show();
        resultText.setText(errStr);
        finish();
    }

    private XuePayApp getXuePayApp() {
        return (XuePayApp) getApplication();
    }

    @Override
    public void a(c resp) {
        AppLogger.debug("on Resp()");

        String code = resp.a();
        String msg = resp.b();
        String orderId = resp.c();

        String respStr = "交易信息：" + msg + "\n\n交易码：" + code + "\n\n订单号：" + orderId;

        resultText.setText(respStr);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

        // Code "4" only requests finish and leaves the pay status unchanged. Codes "1", "2" and
        // "3", or a message containing 交易成功, set status 3. Every other case sets 1. For example,
        // code "5" with message "交易失败" gives status 1.
        if (ObjectsCompat.equals("4", code)) {
            finish();
        } else if (ObjectsCompat.equals("1", code)) {
            getXuePayApp().setPayStatus(3);
        } else if (ObjectsCompat.equals("2", code) || ObjectsCompat.equals("3", code)) {
            getXuePayApp().setPayStatus(3);
        } else if (isTradeSuccess(msg)) {
            getXuePayApp().setPayStatus(3);
        } else {
            getXuePayApp().setPayStatus(1);
        }
        // This second toast and the event run in every branch, including code "4", where finish
        // has already been requested.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        EventBus.getDefault().c(new PayDoneEvent());
    }

    private boolean isTradeSuccess(String msg) {
        return msg != null && msg.contains("交易成功");
    }

    /**
     * An empty type with no fields. Posting it only signals that a response was handled.
     */
    public static class PayDoneEvent {

    }
}
