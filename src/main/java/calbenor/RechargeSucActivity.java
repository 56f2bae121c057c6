package calbenor;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import calbenor.util.CloseEvent;

import org.greenrobot.eventbus.EventBus;

import brameza.commerce.R;

/**
 * Recharge done: shows the amount loaded (extra Recharge_balance); closing it refreshes the card.
 */
public class RechargeSucActivity extends SuperActivity implements View.OnClickListener {
    private TextView tvAmount;
    private TextView tvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recharge_result);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        tvAmount = (TextView) findViewById(R.id.tv_recharge_result);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    protected void bindListeners() {
        tvConfirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.calbenor_recharge_success);
        tvAmount.setText(getString(R.string.calbenor_recharge_amount, getIntent().getStringExtra("Recharge_balance")));
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new CloseEvent(""));
        super.onBackPressed();
    }
}
