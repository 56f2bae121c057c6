/*
 * Shows a one-time payment code as a QR image, a barcode and spaced text, and waits on a WebSocket
 * for the scan result. Startup either reuses cached codes when offline, loads coupon codes
 * directly, or checks the login token and loads payment accounts first. Every successful load
 * fills codeList and posts message 0, and the handler shows the next code and re-posts itself
 * every refreshIntervalMs. Each shown code is also sent over a pool of WebSocket connections, and
 * the first reply opens a result screen and finishes this one. Handler messages 1 and 3 report
 * failure and finish, and message 2 updates the account label.
 */
package brameza.commerce.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.logging.AppLogger;
import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.component.PopupRadioDialog;
import brameza.commerce.component.ProgressLoadingDialog;
import brameza.commerce.component.RadioItem;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.AppState;
import brameza.commerce.config.LoginController;
import brameza.commerce.config.PayCodeController;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.model.PayListModel;
import brameza.commerce.utils.AppUtils;
import brameza.commerce.utils.BarcodeUtils;
import brameza.commerce.utils.LanguageManager;
import brameza.commerce.utils.NetworkUtils;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.utils.RefreshableView2;
import brameza.commerce.utils.StatusBarUtils;
import brameza.commerce.utils.ToastUtils2;

public class ScanQrcodePayActivity extends BaseActivity implements RefreshableView2.OnRefreshListener {

	private RelativeLayout titleLayout;
	private ScrollView scrollView;
	private RefreshableView2 refreshView;

	private ImageView barcodeImage;
	private ImageView qrBackImage;
	private ImageView qrCodeImage;
	private ImageView xybImage, payTypeImage;

	private TextView barcodeText;
	private TextView backText;
	private TextView payTitleText;
	private TextView changeCardText;
	private TextView refreshText;
	private TextView bankCardText;

	private ProgressLoadingDialog loadingDialog;

	/**
	 * Codes from the server or the offline cache, and codeIndex is the position of the next one to
	 * show.
	 */
	private List<String> codeList = new ArrayList<String>();
	/**
	 * 60000 ms, so the code changes once a minute unless a pull or an account change forces it
	 * sooner.
	 */
	private final int refreshIntervalMs = 60000;

	private int codeIndex = 0;
	private List<PayListModel> payList;
	private int selectedIndex = 0;

	/**
	 * Grows to at most maxConnections, and connectionCursor picks which pooled connection gets a
	 * code once the pool is full.
	 */
	private List<WebSocketConnection> connections = new ArrayList<WebSocketConnection>();
	private String wsUrl;
	private final int maxConnections = 10;
	private int connectionCursor = 0;
	/**
	 * Static, so the value is shared by every instance, and "COUPON" switches to the coupon path
	 * that skips account loading.
	 */
	public static String payMode;
	public String quanId = "0";
	public String payContent;

	/**
	 * Set by the load callbacks just before they post message 3, which shows it.
	 */
	public String errorMessage;

	/** 更新二维码字符序列 ；加载二维码列表 **/
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Shows the next code, or finishes when codeList is used up.
			case 0:

				// Messages can still arrive after the screen is gone, and returning here keeps
				// them from touching released views.
				if (isDestroyed())
					return;
				// Clears any queued refresh so only one one-minute timer is live, for example when
				// a pull-to-refresh posts 0 while a delayed 0 is pending.
				if (handler.hasMessages(0)) {
					handler.removeMessages(0);
				}
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				String qrBack = AppConfigManager.getInstance().getSchoolLogo();

				AppLogger.debug("qrBack:%s", qrBack);

				if (qrBack != null)
					Glide.with(ScanQrcodePayActivity.this).load(qrBack).diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(qrBackImage);
				qrBackImage.setVisibility(View.VISIBLE);
				qrCodeImage.setVisibility(View.VISIBLE);
				// 显示二维码
				if (codeIndex < codeList.size()) {
					// Trace: the first code is shown and codeIndex becomes 1, and a minute later
					// with a network this branch fetches a fresh batch, which resets codeIndex to
					// 0. So online each display uses a new batch, and offline the handler steps
					// through the cached list one code per minute.
					if (codeIndex > 0 && NetworkUtils.isNetworkAvailable(ScanQrcodePayActivity.this)) {
						loadPayCodes(selectedIndex, payMode, quanId);
						return;
					}
					String code = codeList.get(codeIndex);
					PayCodeController.getInstance().removeFirstBarCode();
					loadCode(code);
					codeIndex++;
					// 重新计时
					handler.sendEmptyMessageDelayed(0, refreshIntervalMs);
					// COUPON 模式不显示校园宝
					if (payMode.equals("COUPON")) {
						xybImage.setVisibility(View.GONE);
						bankCardText.setText(payContent);
					} else {
						xybImage.setVisibility(View.VISIBLE);
					}
				} else {
					// All codes used or none present: clears the images before finishing with an
					// error.
					qrCodeImage.setImageBitmap(null);
					barcodeText.setText("");
					barcodeImage.setImageBitmap(null);
					qrBackImage.setVisibility(View.INVISIBLE);
					
					ToastUtils2.show(ScanQrcodePayActivity.this, R.string.err_load_data);
					ScanQrcodePayActivity.this.finish();
				}
				break;

			// Generic load failure: drops the spinner and leaves.
			case 1:
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtils2.show(ScanQrcodePayActivity.this, R.string.err_load_data);
				ScanQrcodePayActivity.this.finish();
				break;

			// Sent from callbacks and the account picker to show the selected account's name.
			case 2:
				bankCardText.setText(payList.get(selectedIndex).sname);
				break;
			// Shows the server's error text from errorMessage, then leaves.
			case 3:
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtils2.show(ScanQrcodePayActivity.this, errorMessage);
				ScanQrcodePayActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_qrcode_pay);

		// If reading the extras throws, the screen falls back to "HOME" mode.
		try {
			Intent intent = getIntent();
			payMode = intent.getStringExtra("key");
			quanId = intent.getStringExtra("QuanID");
			payContent = intent.getStringExtra("content");

		} catch (Exception e) {
			payMode = "HOME";
			e.printStackTrace();
		}

		XuePayApplication.addActivity(this);
		setTitleBarAlpha();
		initViews();
		// Set after initViews, but codes are only shown from handler messages that run after
		// onCreate returns, so loadCode always connects with this URL.
		wsUrl = ApiConfig.getSocketUrl();

		MobclickAgent.onEvent(this, "payment");
	}

	/** 初始化界面 **/
	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.rl_top);
		scrollView = (ScrollView) findViewById(R.id.sv_qr_pay);
		refreshView = (RefreshableView2) findViewById(R.id.refresh_root);
		refreshView.setRefreshListener(this);
		barcodeImage = (ImageView) findViewById(R.id.img_barcode);
		qrBackImage = (ImageView) findViewById(R.id.img_QRBack);
		xybImage = (ImageView) findViewById(R.id.iv_xyb);
		qrCodeImage = (ImageView) findViewById(R.id.img_QRCode);
		barcodeText = (TextView) findViewById(R.id.tv_barcode);
		backText = (TextView) findViewById(R.id.tvBack);
		bankCardText = (TextView) findViewById(R.id.tv_bankcard);
		changeCardText = (TextView) findViewById(R.id.tv_changecard);
		payTitleText = (TextView) findViewById(R.id.payTitle);
		refreshText = (TextView) findViewById(R.id.tv_refresh);
		payTypeImage = (ImageView) findViewById(R.id.iv_pay_type);

		loadingDialog = new ProgressLoadingDialog(this);

		// 通过系统配置更改界面
		String title_backgroundcolor = AppConfigManager.getInstance().schoolProfile.getViewconfig()
				.getTitle_backgroundcolor();
		// An empty colour setting keeps the layout's own colours, and any other value must be a
		// format that Color.parseColor accepts.
		if (!title_backgroundcolor.equals("")) {
			titleLayout.setBackgroundColor(Color.parseColor(title_backgroundcolor));
			scrollView.setBackgroundColor(Color.parseColor(title_backgroundcolor));
		}

		// 界面国际化
		if (!LanguageManager.getInstance().isDefaultLanguage()) {
			payTitleText.setText("Payment Code");
			refreshText.setText("Refresh per min,or pull to refresh");
		}

		// 点击返回
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ScanQrcodePayActivity.this.finish();
			}
		});
		bankCardText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 弹出银行卡选择列表
				showPayTypeDialog();
			}
		});

		// Offline: only cached codes can be shown, and the screen closes if there are none.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			codeList.addAll(PayCodeController.getInstance().loadCachedBarCodes());
			if (codeList.size() == 0) {
				ToastUtils2.show(this, R.string.err_network_unaviliable);
				ScanQrcodePayActivity.this.finish();
				return;
			}
			// A cache of exactly 10 codes starts at the second one, and any other size starts at
			// the first.
			if (codeList.size() == 10)
				codeIndex = 1;
			loadPayCodes(selectedIndex, payMode, quanId);
			return;
		}

		loadingDialog.show();
		// COUPON 模式直接加载二维码
		if (payMode.equals("COUPON")) {
			loadPayCodes(selectedIndex, payMode, quanId);
		} else {
			loadPayList();
		}
	}

	@Override
	public void onRefresh(RefreshableView2 view) {
		// 既没有支付列表也没有二维码时给予提示
		if ((payList == null || payList.size() == 0) && codeList.size() == 0) {
			ToastUtils2.show(this, R.string.error_paylist);
			return;
		}
		loadPayCodes(selectedIndex, payMode, quanId);
	}

	/** 连接websocket，发送二维码数据 **/
	private void connectSocket(final WebSocketConnection connection, final String content) {

		try {
			WebSocketHandler handler = new WebSocketHandler() {
				@Override
				public void onOpen() {
					if (connection.isConnected()) {
						// Each code is sent wrapped in parentheses, the same framing loadCode uses
						// for reused connections.
						connection.sendTextMessage("(" + content + ")");
					}
				}

				@Override
				public void onTextMessage(String payload) {
					try {
						// The reply is URL-decoded as UTF-8 before its prefix picks the result
						// screen.
						String result = URLDecoder.decode(payload, "UTF-8");
						// A reply starting with "brameza_0" is treated as a door-open result. Any
						// other reply is treated as a payment result.
						if (result.startsWith("brameza_0")) {
							// 用于门禁开门成功
							Intent intent = new Intent(ScanQrcodePayActivity.this, OpenDoorSucActivity.class);
							intent.putExtra("timestamp", result);
							startActivity(intent);

						} else {

							// 支付成功,进入成功页面
							Intent intent = new Intent(ScanQrcodePayActivity.this, ScanPayResultActivity.class);
							intent.putExtra("PayResult", result);
							startActivity(intent);

						}
						// Closing every pooled connection here stops other connections from
						// delivering a second reply to a finished screen.
						disconnectAll();
						ScanQrcodePayActivity.this.finish();

					} catch (UnsupportedEncodingException e) {

					}
				}

				@Override
				public void onClose(int code, String reason) {
				}
			};

			connection.connect(wsUrl, handler);

		} catch (WebSocketException e) {

		}
	}

	/**
	 * Only open connections are closed, and the list itself is kept.
	 */
	private void disconnectAll() {
		for (int i = 0; i < connections.size(); ++i) {
			WebSocketConnection connection = connections.get(i);
			if (connection.isConnected()) {
				connection.disconnect();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Pending messages 0 to 2 are dropped so the handler does not refresh or update views
		// after destruction.
		if (handler.hasMessages(0)) {
			handler.removeMessages(0);
		}
		if (handler.hasMessages(1)) {
			handler.removeMessages(1);
		}
		if (handler.hasMessages(2)) {
			handler.removeMessages(2);
		}
		disconnectAll();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * index is the account position, key is the pay mode, and quanId is the coupon id passed
	 * through to the controller.
	 */
	private void loadPayCodes(final int index,final String key, String quanId) {

		// Without a network the local list is shown again by posting message 0, replacing any
		// pending timer.
		if (!NetworkUtils.isNetworkAvailable(this)) {// 网络不可用，使用本地的二维码列表
			if (codeList.size() > 0) {
				if (handler.hasMessages(0)) {
					handler.removeMessages(0);
				}
				handler.sendEmptyMessage(0);
			} else {
				ToastUtils2.show(this, R.string.err_network_unaviliable);
			}
			return;
		}
		// 非 COUPON 模式需要先加载支付列表
		if (!key.equals("COUPON")){
			// Without accounts, loadPayList runs instead, and it ends by posting message 0 itself.
			if (payList == null || payList.size() == 0){
		loadingDialog.show();
		loadPayList();
		return;
			}
		}
		
		// In the callback, what 0 carries the new code list and 2 carries an error text. Any other
		// value means failure, and a non-zero responseStatus is ignored.
		PayCodeController.getInstance().loadBarCode(quanId,key, index, new ResultCallback() {
			@Override
			public void onResult(int responseStatus, int what, Object result) {
				if (responseStatus == 0) {
					if (what == 0) {
						codeList.clear();
						codeList.addAll((List<String>) result);
						// Reset so the handler shows the first code of the new batch.
						codeIndex = 0;
						// 重新读取
						if (handler.hasMessages(0)) {
							handler.removeMessages(0);
						}
						handler.sendEmptyMessage(0);
					} else if (what == 2) {
						errorMessage =result.toString();
						handler.sendEmptyMessage(3);
						
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			}

		});
	}

	/**
	 * Kept as a field so onDestroy can dismiss an open picker.
	 */
	PopupRadioDialog dialog = null;

	/**
	 * 选择银行卡
	 */
	private void showPayTypeDialog() {
		// Without accounts there is nothing to pick, and message 1 closes the screen.
		if (payList == null || payList.size() == 0) {
			handler.sendEmptyMessage(1);
		} else {
			List<RadioItem> itemList = new ArrayList<>();
			for (int i = 0; i < payList.size(); ++i) {
				itemList.add(new RadioItem(payList.get(i).sname, i == selectedIndex));
			}
			dialog = new PopupRadioDialog(this, R.style.Theme_Light_Dialog, itemList);
			Window dialogWindow = dialog.getWindow();
			Display display = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams params = dialogWindow.getAttributes();
			// Full display width, anchored to the bottom, so the picker appears as a bottom sheet.
			params.width = display.getWidth();
			dialogWindow.setAttributes(params);
			dialogWindow.setGravity(Gravity.BOTTOM);
			if (LanguageManager.getInstance().isDefaultLanguage()) {
				dialog.setTitle(R.string.pay_type_choice);
			} else {
				dialog.setTitleText("Select Account");
			}
			dialog.show();

			dialog.setDismissCallback(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

					int index = dialog.getSelectedIndex();
					if (selectedIndex == index) return;//// 没有重新选择的时候不更新列表
					selectedIndex = index;
					// The label is updated first, then codes for the newly chosen account are
					// requested.
					handler.sendEmptyMessage(2);
					// 加载新的二维码
					loadPayCodes(selectedIndex, payMode, quanId);
				}
			});
		}
	}

	/** 由条码数据生成图片显示 **/
	private void loadCode(String code) {
		// Trace: the cursor goes up on every call, so after 10 calls the pool is full and the
		// cursor is 10. On the 11th call it becomes 11, is reset to 0, and connection 0 is reused,
		// and later calls reuse connections 1 to 9 in turn.
		connectionCursor++;
		if (connections.size() < maxConnections) {
			WebSocketConnection connection = new WebSocketConnection();
			connectSocket(connection, code);
			connections.add(connection);
		} else {
			if (connectionCursor >= maxConnections) {
				connectionCursor = 0;
			}
			WebSocketConnection connection = connections.get(connectionCursor);
			// A reused connection that has dropped is skipped, so this code is then only shown,
			// not sent.
			if (connection.isConnected()) {
				connection.sendTextMessage("(" + code + ")");
			}
		}
		// The QR image, the spaced text and the barcode are all built from the same code string.
		qrCodeImage.setImageBitmap(BarcodeUtils.createQrCode(code, 0));
		barcodeText.setText(AppUtils.formatWithSpaces(code));
		barcodeImage.setImageBitmap(BarcodeUtils.createBarcode(code));
	}

	/** 加载支付列表、判断token是否过期--检测登录 **/
	private void loadPayList() {

			// The token check answers with what 0 for valid, 2 for expired (leads to the logout
			// page), 1 for an error with errmsg, and anything else for a generic failure.
			LoginController.getInstance().checkToken(new ResultCallback() {

				@Override
				public void onResult(int responseStatus, int what, Object result) {
					if (what == 0) {
						PayCodeController.getInstance().loadPayTypes(payMode, new ResultCallback() {

							@SuppressWarnings("unchecked")
							@Override
							public void onResult(int responseStatus, int what, Object result) {
								// 未过期,获取支付列表
								if (what == 0) {
									// A fresh account list always selects the first account.
									payList = (List<PayListModel>) result;
									selectedIndex = 0;
									// 设置初始值
									handler.sendEmptyMessage(2);
									codeList.clear();
									// The codes come from the "loadBarCodeFKM" preference as JSON
									// holding a code array, not from the callback result.
									String loadBarcodeStr = PrefsHelper.getString("loadBarCodeFKM");
									if (result != null && !result.equals("")) {
										try {
											// Malformed JSON leaves codeList empty, so message 0
											// then shows the error toast and finishes.
											JSONObject loadBarcodeJson = new JSONObject(loadBarcodeStr);
											JSONArray codeArray = null;
											// 兼容老的拼写
											if (loadBarcodeJson.has("BARCODE")) {
												codeArray = loadBarcodeJson.getJSONArray("BARCODE");
											} else if (loadBarcodeJson.has("BARCOE")) {
												codeArray = loadBarcodeJson.getJSONArray("BARCOE");
											}
											if (codeArray != null) {
												for (int x = 0; x < codeArray.length(); x++) {
													codeList.add(codeArray.getString(x));
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									codeIndex = 0;
									// 重新读取
									if (handler.hasMessages(0)) {
										handler.removeMessages(0);
									}
									handler.sendEmptyMessage(0);
								} else if (what == 2) {
									JsonObject errRes = (JsonObject) result;
									// The error text comes from the errmsg member of the Gson
									// object.
									errorMessage=errRes.get("errmsg").toString();
									handler.sendEmptyMessage(3);
								} else if(what == 1){
									errorMessage=result.toString();
									handler.sendEmptyMessage(3);
								}		
							else {
									handler.sendEmptyMessage(1);
								}
							}
						});

					} else if (what == 2) { // Token过期
						ToastUtils2.show(ScanQrcodePayActivity.this, R.string.err_token_expired);
						Intent intent = new Intent(ScanQrcodePayActivity.this, WebMessageActivity.class);
						intent.putExtra("url", AppState.getLogoutUrl());
						startActivity(intent);
						ScanQrcodePayActivity.this.finish();
					} else if (what == 1) {
						try {
							JsonObject jsonObject = (JsonObject) result;
							ToastUtils2.show(ScanQrcodePayActivity.this, jsonObject.get("errmsg").toString());
							ScanQrcodePayActivity.this.finish();
						} catch (Exception e) {
							ScanQrcodePayActivity.this.finish();
						}
					} else {
						ToastUtils2.show(ScanQrcodePayActivity.this, R.string.err_load_data);
						ScanQrcodePayActivity.this.finish();
					}
				}
			});

	}

	public void setTitleBarAlpha() {
		// 255 makes the status bar fully opaque.
		StatusBarUtils.setStatusBarAlpha(this, 255);

	}
}
