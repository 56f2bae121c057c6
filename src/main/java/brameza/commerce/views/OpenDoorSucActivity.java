/*
 * Shows a success screen after the door is opened: a greeting with the user's name, the user
 * number, and a transaction date taken from the "timestamp" intent extra through PayResultModel.
 * The close button finishes the activity.
 */
package brameza.commerce.views;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.model.PayResultModel;

public class OpenDoorSucActivity extends BaseActivity {
	private TextView nameView, snoView, timeView;
	private Button closeButton;
	/**
	 * Built from the intent's timestamp in bindData.
	 */
	public PayResultModel payResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opendoor_succ);
		iniViews();
		bindData();
	}

	private void iniViews() {
		nameView = (TextView) findViewById(R.id.tv_name);
		snoView = (TextView) findViewById(R.id.tv_sno);
		timeView = (TextView) findViewById(R.id.tv_time);
		closeButton = (Button) findViewById(R.id.bt_close);
	}

	/**
	 * Views must be looked up by iniViews before this runs. A missing "timestamp" extra passes
	 * null to PayResultModel.
	 */
	private void bindData() {
		String timestamp = getIntent().getStringExtra("timestamp");
		payResult = new PayResultModel(timestamp);
		nameView.setText(UserSessionManager.getInstance().getUser().getUserName() + "你好，认证成功");
		snoView.setText(UserSessionManager.getInstance().getUser().getUserSno());
		timeView.setText(payResult.getTransactionDate());

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
