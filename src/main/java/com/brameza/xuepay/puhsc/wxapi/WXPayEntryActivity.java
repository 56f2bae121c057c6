/*
 * Receives WeChat SDK callbacks, shows an outcome text for pay responses, records a numeric result
 * on XuePayApp and closes. onCreate and onNewIntent both pass the intent to handleIntent on the
 * object reached through t.a().b(), with this activity as the IWXAPIEventHandler, so the SDK calls
 * onReq or onResp. Requests are ignored. Pay responses end by sending AliPayEntryActivity's done
 * event.
 */
package com.brameza.xuepay.puhsc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.icbc.paysdk.t;
import com.brameza.xuepay.app.XuePayApp;
import com.brameza.xuepay.puhsc.alipay.AliPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import brameza.commerce.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_handler_layout);

        resultView = (TextView) findViewById(R.id.pay_result);

        // If t.a() yields nothing, there is no handler, and the activity closes without recording
        // anything.
        if (t.a() != null) {
            t.a().b().handleIntent(getIntent(), this);
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() current before the new intent is handled.
        setIntent(intent);
        if (t.a() != null) {
            t.a().b().handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled. Any other type records no result, sends no event and
        // leaves the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // -2 and -1 record 1; 0 records 2. Any other errCode matches no case, so the
            // text, the result and the activity stay as they are, but the event below is still
            // sent.
            switch (resp.errCode) {
                case -2:
                    resultView.setText("\u652f\u4ed8\u53d6\u6d88");
                    Toast.makeText(this, "\u652f\u4ed8\u53d6\u6d88", Toast.LENGTH_SHORT).show();
                    getXuePayApp().setPayResult(1);
                    finish();
                    break;
                case -1:
                    resultView.setText("\u652f\u4ed8\u5931\u8d25");
                    Toast.makeText(this, "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    getXuePayApp().setPayResult(1);
                    finish();
                    break;
                case 0:
                    resultView.setText("\u652f\u4ed8\u6210\u529f");
                    Toast.makeText(this, "\u652f\u4ed8\u6210\u529f", Toast.LENGTH_SHORT).show();
                    getXuePayApp().setPayResult(2);
                    finish();
                    break;
            }

            // Uses AliPayEntryActivity's event type rather than a separate one, so that class's
            // listeners also react to WeChat results.
            EventBus.getDefault().post(new AliPayEntryActivity.AliPayDoneEvent());
        }
    }

    private XuePayApp getXuePayApp() {
        return ((XuePayApp) getApplication());
    }
}
