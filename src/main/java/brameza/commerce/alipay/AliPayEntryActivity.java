/*
 * Shows the outcome of a payment handed back through the com.icbc.paysdk callback and records it
 * in the application's pay state. On creation and on each new intent, the intent is passed to
 * com.icbc.paysdk.a_2.a().a together with this activity. The result string then arrives in
 * a(String), which sets the text, shows a toast, stores state 2 for "9000" or 1 otherwise, and
 * finishes. The confirm button applies the same mapping from the stored payCode.
 */
package brameza.commerce.alipay;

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
    private Button confirmButton;
    private TextView backView;
    private TextView titleView;
    /**
     * Last result code received in a(String), read by the confirm button; it stays null until a
     * result arrives, which sends the button down its failure branch.
     */
    private String payCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_alipay_handler_layout);
        resultView = (TextView) findViewById(R.id.pay_result);
        confirmButton = (Button) findViewById(R.id.pay_result_confirm);
        backView = (TextView) findViewById(R.id.tv_header_back);
        backView.setVisibility(View.GONE);
        titleView=(TextView)findViewById(R.id.tv_header_title);
        titleView.setText("交易结果");
        // With a null a_2.a() there is nothing to pass the intent to, so the activity closes, but
        // finish() does not return, so the listener below is still attached.
        if (com.icbc.paysdk.a_2.a() != null)
            com.icbc.paysdk.a_2.a().a(this.getIntent(), this);
        else finish();
        confirmButton.setOnClickListener(v -> {
                if("9000".equals(payCode)){
                    getXuePayApp().setPayState(2);
                    EventBus.getDefault().c(new PayResultHandler.PaySuccessEvent());
                    finish();
                } else if ("6001".equals(payCode)) {
                    getXuePayApp().setPayState(1);
                    finish();
                } else {
                    getXuePayApp().setPayState(1);
                    finish();
                }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest result intent.
        setIntent(intent);
        if (com.icbc.paysdk.a_2.a() != null)
            com.icbc.paysdk.a_2.a().a(intent, this);
    }

    private XuePayApp getXuePayApp() {
        return (XuePayApp) getApplication();
    }

    @Override
    public void a(String resultCode) {
        this.payCode = resultCode;
        if ("9000".equals(resultCode)) {
            resultView.setText("支付成功");
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            getXuePayApp().setPayState(2);
            finish();
        } else if ("6001".equals(resultCode)) {
            resultView.setText("支付取消");
            Toast.makeText(this,"支付取消",Toast.LENGTH_SHORT).show();
            getXuePayApp().setPayState(1);
            finish();
        } else {
            resultView.setText("支付失败");
            Toast.makeText(this,"支付失败",Toast.LENGTH_SHORT).show();
            getXuePayApp().setPayState(1);
            finish();
        }

        // finish() only schedules closing, so this line runs after every branch and PayResultEvent
        // goes to EventBus for success, cancel and failure alike.
        EventBus.getDefault().c(new PayResultEvent());
    }

    public static class PayResultEvent {

    }
}
