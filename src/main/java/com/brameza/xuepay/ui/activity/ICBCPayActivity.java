/*
 * Payment-method screen that reads a "payArgs" extra from its intent, splits it into payment
 * fields by position, and shows the amount and shop name. Clicking a row checks its box and
 * unchecks the other two. Submit then builds a request from the parsed fields for the checked
 * method, hands it to the payment SDK and shows a loading dialog, which onPause dismisses. The
 * parsed result page is also stored in JSOpenPageInterface.resultPage for use after payment.
 */
package com.brameza.xuepay.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.c.b;
import com.icbc.paysdk.t;

import app.logging.AppLogger;

import brameza.commerce.R;
import brameza.commerce.component.ProgressLoadingDialog;
import brameza.commerce.views.BaseDaggerActivity;
import brameza.commerce.views.JSOpenPageInterface;

public class ICBCPayActivity extends BaseDaggerActivity {

	@BindView(R.id.btn_icbcPay_submit)
	Button btnIcbcPaySubmit;
	@BindView(R.id.cb_aliPay)
	CheckBox cbAliPay;
	@BindView(R.id.cb_icbcPay)
	CheckBox cbIcbcPay;
	@BindView(R.id.cb_weChatPay)
	CheckBox cbWeChatPay;
	@BindView(R.id.ll_icbc_pay_aliPay)
	LinearLayout llIcbcPayAliPay;
	@BindView(R.id.ll_icbc_pay_icbcPay)
	LinearLayout llIcbcPayIcbcPay;
	@BindView(R.id.ll_icbc_pay_weChatPay)
	LinearLayout llIcbcPayWeChatPay;
	@BindView(R.id.tv_header_title)
	TextView tvHeaderTitle;
	@BindView(R.id.tv_icbcPay_amount)
	TextView tvIcbcPayAmount;
	@BindView(R.id.tv_icbcPay_shopInfo)
	TextView tvIcbcPayShopInfo;
	/**
	 * Payment fields filled by parsePayArgs; each stays null, and resultPage stays empty, if its
	 * entry is missing.
	 */
	public String interfaceName;
	public String interfaceVersion;
	public String tranData;
	public String merSignMsg;
	public String merCert;
	public String shopCode;
	public String totalAmount;
	public String wxPayId;
	public String shopName;
	public String resultPage = "";
	private Unbinder unbinder;
	private Context context;
	private ProgressLoadingDialog loadingDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_icbc_union_pay);

		context = ICBCPayActivity.this;
		unbinder = ButterKnife.bind(this);
		loadingDialog = new ProgressLoadingDialog(this);
		// Parsing runs after ButterKnife.bind because it writes the amount and shop name into
		// bound views.
		parseIntent();
		initTitle();

	}

	private void parseIntent() {
		String payArgs = this.getIntent().getStringExtra("payArgs");
		if (payArgs != null && !payArgs.isEmpty()) {
			parsePayArgs(payArgs);
		} else {
			Toast.makeText(context, "获取账单失败！请重新提交", Toast.LENGTH_SHORT).show();
		}

	}

	private void initTitle() {
		tvHeaderTitle.setText("支付方式");
	}

	@OnClick(R.id.tv_header_back)
	void close() {
		this.finish();
	}

	@OnClick(R.id.btn_icbcPay_submit)
	void submit() {
		// Each box maps to a method as written: cbAliPay runs payByIcbc, cbWeChatPay runs
		// payByWeChat, and cbIcbcPay runs payByAli; the dialog is shown after the SDK call
		// returns.
		if (cbAliPay.isChecked()) {
			payByIcbc(interfaceName, interfaceVersion, tranData, merSignMsg, merCert);
			loadingDialog.show();
		} else if (cbWeChatPay.isChecked()) {
			payByWeChat(
					interfaceName,
					interfaceVersion,
					tranData,
					merSignMsg,
					merCert,
					wxPayId);
			loadingDialog.show();
		} else if (cbIcbcPay.isChecked()) {
			payByAli(
					interfaceName,
					interfaceVersion,
					tranData,
					merSignMsg,
					merCert);
			loadingDialog.show();
		} else {
			Toast.makeText(context, "请选择支付方式！", Toast.LENGTH_SHORT).show();
		}
	}

	@OnClick(R.id.ll_icbc_pay_aliPay)
	void aliChecked() {
		// Clicking a row toggles its box; checking one clears the other two, so these handlers
		// leave at most one box checked.
		if (cbAliPay.isChecked()) {
			cbAliPay.setChecked(false);
		} else {
			cbAliPay.setChecked(true);
			cbWeChatPay.setChecked(false);
			cbIcbcPay.setChecked(false);
		}
	}

	@OnClick(R.id.ll_icbc_pay_weChatPay)
	void weChatChecked() {
		if (cbWeChatPay.isChecked()) {
			cbWeChatPay.setChecked(false);
		} else {
			cbWeChatPay.setChecked(true);
			cbAliPay.setChecked(false);
			cbIcbcPay.setChecked(false);
		}
	}

	@OnClick(R.id.ll_icbc_pay_icbcPay)
	void icbcChecked() {
		if (cbIcbcPay.isChecked()) {
			cbIcbcPay.setChecked(false);
		} else {
			cbIcbcPay.setChecked(true);
			cbAliPay.setChecked(false);
			cbWeChatPay.setChecked(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the loading dialog when another screen comes to the front, so it is not left
		// showing when the user returns.
		loadingDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
	}

	// 参数以 & 分隔，按位置依次取出各个字段
	private void parsePayArgs(String args) {
		com.icbc.paysdk.a.a_2.c = "https://b2c.icbc.com.cn";
		com.icbc.paysdk.a.a_2.d = "https://mywap2.icbc.com.cn";
		// Entry 0 is skipped, and entries 1 to 7 must be present or indexing throws out of this
		// method; entries 8 to 10 are optional.
		String[] payArgs = args.split("&");
		interfaceName = payArgs[1].split("=")[1];
		interfaceVersion = payArgs[2].split("=")[1];
		// tranData, merSignMsg, merCert and resultPage keep everything after the first '=', while
		// the others use split and keep only the text between the first and second '=';
		// "tranData=a=b" gives "a=b", but "shopCode=x=y" gives "x".
		tranData = payArgs[3].substring(payArgs[3].indexOf("=") + 1, payArgs[3].length());
		merSignMsg = payArgs[4].substring(payArgs[4].indexOf("=") + 1, payArgs[4].length());
		merCert = payArgs[5].substring(payArgs[5].indexOf("=") + 1, payArgs[5].length());
		shopCode = payArgs[6].split("=")[1];
		totalAmount = payArgs[7].split("=")[1];
		if (!totalAmount.isEmpty()) {
			tvIcbcPayAmount.setText(totalAmount + " 元");
		}
		try {
			wxPayId = payArgs[8].split("=")[1];
		} catch (Exception e) {
			e.printStackTrace();
			// Without a WeChat pay id the WeChat row is hidden and wxPayId stays null.
			llIcbcPayWeChatPay.setVisibility(View.GONE);
		}
		try {
			// Without a shop name the shop info text is left as the layout sets it.
			shopName = payArgs[9].split("=")[1];
			tvIcbcPayShopInfo.setText(shopName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			resultPage = payArgs[10].substring(payArgs[10].indexOf("=") + 1, payArgs[10].length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSOpenPageInterface.resultPage = resultPage; // the page BaseWebActivity opens on the pay result events
		AppLogger.debug("interfaceName------>%s", interfaceName);
		AppLogger.debug("interfaceVersion------>%s", interfaceVersion);
		AppLogger.debug("tranData------>%s", tranData);
		AppLogger.debug("merSignMsg------>%s", merSignMsg);
		AppLogger.debug("merCert------>%s", merCert);
		AppLogger.debug("shopCode------>%s", shopCode);
		AppLogger.debug("totalAmount------>%s", totalAmount);
		AppLogger.debug("wxPayId------>%s", wxPayId);
		AppLogger.debug("shopName------>%s", shopName);
		AppLogger.debug("resultPage------>%s", resultPage);
	}

	private void payByAli(
			String interfaceName,
			String interfaceVersion,
			String tranData,
			String merSignMsg,
			String merCert) {
		// The five parsed fields go to the request in the same order in all three pay methods.
		com.icbc.a.a_2 apiProvider = new com.icbc.a.a_2();
		ICBCAPI icbcapi = apiProvider.a(context);
		b req = new b();
		req.a(interfaceName);
		req.b(interfaceVersion);
		req.c(tranData);
		req.d(merSignMsg);
		req.e(merCert);

		icbcapi.a(context, req);
		apiProvider.b(context);
	}

	private void payByWeChat(
			String interfaceName,
			String interfaceVersion,
			String tranData,
			String merSignMsg,
			String merCert,
			String wxPayId) {
		// Unlike the other two methods, this one first passes wxPayId to the SDK and uses its own
		// literal, "23"; payByIcbc uses "24".
		t.a(context, wxPayId);
		com.icbc.paysdk.c.f req = new com.icbc.paysdk.c.f();
		req.a(interfaceName);
		req.b(interfaceVersion);
		req.c(tranData);
		req.d(merSignMsg);
		req.e(merCert);
		req.f("23");
		t.a().a(ICBCPayActivity.this, req);
	}

	private void payByIcbc(
			String interfaceName,
			String interfaceVersion,
			String tranData,
			String merSignMsg,
			String merCert) {

		com.icbc.paysdk.c.f req = new com.icbc.paysdk.c.f();
		req.a(interfaceName);
		req.b(interfaceVersion);
		req.c(tranData);
		req.d(merSignMsg);
		req.e(merCert);
		req.f("24");
		com.icbc.paysdk.a_2.a().a(ICBCPayActivity.this, req);
	}
}
