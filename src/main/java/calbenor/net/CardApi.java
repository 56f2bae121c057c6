/*
 * Sends card-application requests to the server: personalisation, operation-result notification,
 * user authentication and application-status query. Each method builds a POST parameter map from
 * the login preference store (phone, access token, customer id, seid, iccid) plus its own
 * arguments, logs a copy with identity fields removed, and passes the map to ApiRequest. The
 * respCode of the reply picks the callback: "0000" gives code 0 with the whole JSON object, other
 * codes give code 1 with a "code：info" string, and network or parse failures give code 1 with a
 * fixed message.
 */
package calbenor.net;

import android.util.Log;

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
import brameza.commerce.utils.PrefsHelper;

public class CardApi {

	private static CardApi instance = new CardApi();

	public static CardApi getInstance() {
		return instance;
	}

	/**
	 * Built at class load from XuePayApplication.getInstance(), so that instance must exist before
	 * CardApi is first used; each method calls getString on it afresh rather than caching values
	 * in fields here.
	 */
	private BitmapPrefs loginPrefs = new BitmapPrefs(XuePayApplication.getInstance(), "login");

	/**
	 * 日志用的请求参数，不含访问令牌
	 */
	private static String paramsForLog(HashMap<String, String> params) {
		// Copies the map so that removing keys leaves the request parameters intact; for example a
		// map holding accessToken, userId and aid logs only userId and aid.
		HashMap<String, String> logParams = new HashMap<String, String>(params);
		logParams.remove("accessToken");
		logParams.remove("userName");
		logParams.remove("certNo");
		return logParams.toString();
	}

	/**
	 * 应用个人化
	 */
	public void personalizeApp(String last_apdu, String AID, String cardId,
			String sessionId, String hostChallenge, String cpu_select_4,
			String apduSeq, String cmac, String apduSW, String apduSum,
			final ResultCallback callback) {

		String schoolCode = null;
		if (PrefsHelper.contains("School_id")) {
			schoolCode = PrefsHelper.getString("School_id");
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", loginPrefs.getString("PHONE"));
		params.put("accessToken", loginPrefs.getString("accessToken"));
		params.put("clientType", "app");
		params.put("custId", loginPrefs.getString("custid"));
		params.put("aid", AID);
		params.put("seid", loginPrefs.getString("seid"));
		params.put("iccid", loginPrefs.getString("iccid"));
		params.put("cardId", cardId);
		// Fixed for personalisation, while notifyOperationResult and authenticateUser take
		// serviceType as an argument.
		params.put("serviceType", "07");
		params.put("sessionId", sessionId);
		params.put("hostChallenge", hostChallenge);
		params.put("cardInfo", cpu_select_4);
		params.put("apduSeq", apduSeq);
		params.put("cmac", cmac);
		params.put("apduSum", apduSum);
		params.put("lastApduSW", apduSW);
		// Here the last APDU goes in lastData and the apduSW argument in lastApduSW.
		params.put("lastData", last_apdu);
		Log.e("mylog", "应用个人化 " + " 请求参数：" + paramsForLog(params));

		ApiRequest.request(Request.Method.POST,
				ApiUrls.PERSONALIZE_APP, params, new ApiCallback() {
					@Override
					public void onSuccess(JSONObject response) {

						// getString throws if respCode, or respInfo on the failure path, is
						// missing; that lands in the catch and the caller gets "请求错误".
						try {
							if (response.getString("respCode").equalsIgnoreCase(
									"0000")) {
								callback.onResult(0,
										0, response);
							} else {

								callback.onResult(0,
										1,
										response.getString("respCode") + "："
												+ response.getString("respInfo"));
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
	 * 操作结果通知
	 */
	public void notifyOperationResult(String serviceType, String apduSW,
			String trace, String sessionId, String hostChallenge,
			String apduSeq, String cmac, String lastApduSW, String apduSum,
			final ResultCallback callback) {

		String schoolCode = null;
		if (PrefsHelper.contains("School_id")) {
			schoolCode = PrefsHelper.getString("School_id");
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", loginPrefs.getString("PHONE"));
		params.put("accessToken", loginPrefs.getString("accessToken"));
		params.put("clientType", "app");
		params.put("custId", loginPrefs.getString("custid"));
		// Fixed here and in authenticateUser, whereas personalizeApp and queryAppStatus take the
		// aid from their caller.
		params.put("aid", "53594E4A4F4E4553");
		params.put("seid", loginPrefs.getString("seid"));
		params.put("iccid", loginPrefs.getString("iccid"));
		params.put("serviceType", serviceType);
		params.put("sessionId", sessionId);
		params.put("hostChallenge", hostChallenge);
		params.put("cardInfo", trace);
		params.put("apduSeq", apduSeq);
		params.put("cmac", cmac);
		params.put("apduSum", apduSum);
		params.put("lastApduSW", lastApduSW);
		// The apduSW argument fills lastData and the lastApduSW argument fills lastApduSW, a
		// different mapping from personalizeApp, so callers must pass values in this method's own
		// parameter order.
		params.put("lastData", apduSW);
		Log.e("mylog", "操作结果通知  " + "请求参数：" + paramsForLog(params));

		ApiRequest.request(Request.Method.POST,
				ApiUrls.NOTIFY_OPERATION_RESULT, params, new ApiCallback() {
					@Override
					public void onSuccess(JSONObject response) {

						try {
							if (response.getString("respCode").equalsIgnoreCase(
									"0000")) {
								callback.onResult(0,
										0, response);
							} else if (response.getString("respCode")
									.equalsIgnoreCase("8020")) {
								callback.onResult(0,
										8020, response);
							} else {

								callback.onResult(0,
										1,
										response.getString("respCode") + "："
												+ response.getString("respInfo"));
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
	 * 用户认证
	 */
	public void authenticateUser(String serviceType, String name, String idCard,
			final ResultCallback callback) {

		String schoolCode = null;
		if (PrefsHelper.contains("School_id")) {
			schoolCode = PrefsHelper.getString("School_id");
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", loginPrefs.getString("PHONE"));
		params.put("accessToken", loginPrefs.getString("accessToken"));
		params.put("clientType", "app");
		params.put("custId", loginPrefs.getString("custid"));
		params.put("aid", "53594E4A4F4E4553");
		params.put("seid", loginPrefs.getString("seid"));
		params.put("iccid", loginPrefs.getString("iccid"));
		params.put("serviceType", serviceType);
		// The name and ID number are removed by paramsForLog before logging, together with the
		// access token.
		params.put("userName", name);
		params.put("certType", "006");
		params.put("certNo", idCard);
		Log.e("mylog", "用户认证  " + "请求参数：" + paramsForLog(params));

		ApiRequest.request(Request.Method.POST,
				ApiUrls.AUTHENTICATE_USER, params, new ApiCallback() {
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
										response.getString("respCode") + "："
												+ response.getString("respInfo"));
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
	 * 应用状态查询
	 */
	public void queryAppStatus(String AID, final ResultCallback callback) {

		String schoolCode = null;
		if (PrefsHelper.contains("School_id")) {
			schoolCode = PrefsHelper.getString("School_id");
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", loginPrefs.getString("PHONE"));
		params.put("accessToken", loginPrefs.getString("accessToken"));
		params.put("clientType", "app");
		params.put("custId", loginPrefs.getString("custid"));
		params.put("aid", AID);
		params.put("seid", loginPrefs.getString("seid"));
		params.put("iccid", loginPrefs.getString("iccid"));
		// Sends only the shared identity fields and the aid, with no service type.
		Log.e("mylog", "应用状态查询  " + "请求参数：" + paramsForLog(params));

		ApiRequest.request(Request.Method.POST,
				ApiUrls.QUERY_APP_STATUS, params, new ApiCallback() {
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
										response.getString("respCode") + "："
												+ response.getString("respInfo"));
							}

						} catch (Exception e) {

							callback.onResult(0, 1,
									"请求错误");
						}
					}

					@Override
					public void onError(VolleyError error) {
						// A network error here gives a different message from the other three
						// methods.
						callback.onResult(0, 1, "服务器异常，请联系管理员");
					}
				});
	}

}
