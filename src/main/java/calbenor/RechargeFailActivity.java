package calbenor;

import android.widget.TextView;

import brameza.commerce.R;

/**
 * Recharge failed: the same screen showing why (extra Recharge_fail_hint).
 */
public class RechargeFailActivity extends RechargeSucActivity {

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.calbenor_recharge_fail);
        ((TextView) findViewById(R.id.tv_recharge_result)).setText(getIntent().getStringExtra("Recharge_fail_hint"));
    }
}
