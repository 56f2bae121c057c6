/*
 * Uploads transaction details for a card payment. Both methods send the same identity fields from
 * the login preference store, including the stored card id, plus the amount and card trace; the
 * second also sends a status value and posts to a separate endpoint. Neither logs its parameters,
 * and results reach the callback as in the other server APIs: code 0 with the JSON object on
 * "0000", otherwise code 1 with a "code：info" string or a fixed message.
 */
package calbenor.net;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONObject;

import calbenor.ApiUrls;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.network.ApiCallback;
import brameza.commerce.network.ApiRequest;
import brameza.commerce.utils.BitmapPrefs;

public class CardPayApi {

	private static CardPayApi instance = new CardPayApi();

	public static CardPayApi getInstance() {
		return instance;
	}
	
	/**
	 * Built at class load from XuePayApplication.getInstance(), so that instance must already
	 * exist when CardPayApi is first used.
	 */
	private BitmapPrefs loginPrefs = new BitmapPrefs(XuePayApplication.getInstance(), "login");
	
	/**
	 * 上传交易明细
	 */
	public void uploadPayment(String freeStyle_payAmount,String trace,
			final ResultCallback callback) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", loginPrefs.getString("PHONE"));
		params.put("accessToken", loginPrefs.getString("accessToken"));
		params.put("clientType", "app");
		params.put("custId", loginPrefs.getString("custid"));
		params.put("aid", "53594E4A4F4E4553");
		params.put("seid", loginPrefs.getString("seid"));
		params.put("iccid", loginPrefs.getString("iccid"));
		// The card id comes from preferences here, unlike CardApi.personalizeApp, which takes it
		// as an argument.
		params.put("cardId", loginPrefs.getString("cardid"));
		// The amount string is sent exactly as given; no formatting or range check happens here.
		params.put("tranAmt", freeStyle_payAmount);
		params.put("cardInfo", trace);

		ApiRequest.request(Request.Method.POST, ApiUrls.UPLOAD_PAYMENT,
				params, new ApiCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							if (response.getString("respCode").equalsIgnoreCase(
									"0000")) {
								callback.onResult(0,
										0, response);
							} else {

								callback.onResult(0,
										1,
										response.getString("respCode")+"："+response.getString("respInfo"));
							}

						} catch (Exception e) {

							callback.onResult(0, 1,
									"请求错误");
						}
					}

					@Override
					public void onError(VolleyError error) {
						callback.onResult(0, 1, "网络异常");
					}
				});

	}
	/**
	 * 上传交易明细
	 */
	public void uploadPaymentWithApdu(String freeStyle_payAmount,
			String financeTrack9f36,String trace,
			final ResultCallback callback) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", loginPrefs.getString("PHONE"));
		params.put("accessToken", loginPrefs.getString("accessToken"));
		params.put("clientType", "app");
		params.put("custId", loginPrefs.getString("custid"));
		params.put("aid", "53594E4A4F4E4553");
		params.put("seid", loginPrefs.getString("seid"));
		params.put("iccid", loginPrefs.getString("iccid"));
		params.put("cardId", loginPrefs.getString("cardid"));
		params.put("tranAmt", freeStyle_payAmount);
		params.put("cardInfo", trace);
		// The value passed as financeTrack9f36 is sent under the lastApduSW key; this key and the
		// endpoint are the only differences from uploadPayment.
		params.put("lastApduSW", financeTrack9f36);

		ApiRequest.request(Request.Method.POST, ApiUrls.UPLOAD_PAYMENT_APDU,
				params, new ApiCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							if (response.getString("respCode").equalsIgnoreCase(
									"0000")) {
								callback.onResult(0,
										0, response);
							} else {

								callback.onResult(0,
										1,
										response.getString("respCode")+"："+response.getString("respInfo"));
							}

						} catch (Exception e) {

							callback.onResult(0, 1,
									"请求错误");
						}
					}

					@Override
					public void onError(VolleyError error) {
						callback.onResult(0, 1, "网络异常");
					}
				});

	}

}
