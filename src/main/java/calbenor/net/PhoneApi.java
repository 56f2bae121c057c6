/*
 * Identifies the phone and opens a session with the server. fetchPhoneNumber reads SIM data, posts
 * the IMSI and keeps the returned phone number; fetchAccessToken keeps the access token and public
 * key from its reply; submitTicket and registerStudent send the kept phone number and token, which
 * stay null until those two calls have succeeded on this shared instance. queryAppDetail instead
 * reads phone and token from the login preference store and hands back a parsed AppDetailBean.
 * Callbacks get code 0 on success and code 1 with a message otherwise.
 */
package calbenor.net;

import android.content.Context;
import android.telephony.TelephonyManager;

import calbenor.ApiUrls;
import calbenor.bean.AppDetailBean;
import calbenor.util.AppLog;
import com.brameza.xuepay.util.JsonUtil;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONObject;

import brameza.commerce.application.XuePayApplication;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.network.ApiCallback;
import brameza.commerce.network.ApiRequest;
import brameza.commerce.utils.BitmapPrefs;
import brameza.commerce.utils.PrefsHelper;

public class PhoneApi {

	private static PhoneApi instance = new PhoneApi();

	public static PhoneApi getInstance() {
		return instance;
	}

	/**
	 * Set only from server replies in fetchPhoneNumber and fetchAccessToken, and kept for as long
	 * as the singleton lives.
	 */
	private String phoneNumber;
	private String accessToken;
	private String pubKey;


	private BitmapPrefs loginPrefs = new BitmapPrefs(XuePayApplication.getInstance(), "login");
	private String logTag = "mylgo";

	/**
	 * 读取设备与SIM卡信息并写入日志，返回IMSI（需要 READ_PHONE_STATE 权限）
	 */
	private String readSimInfo() {

		// Each TelephonyManager getter can return null, for example with no SIM present; the
		// values are stored and logged exactly as returned.
		TelephonyManager phoneManager = (TelephonyManager) XuePayApplication.getInstance().getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String imei = phoneManager.getDeviceId();

		final String msisdn = phoneManager.getLine1Number();

		final String simSerial = phoneManager.getSimSerialNumber();

		final String imsi = phoneManager.getSubscriberId();

		// The SIM serial read above is the iccid that other requests later send.
		loginPrefs.putString("iccid", simSerial);

		AppLog.debug(logTag, "IMEI:" + imei); // 终端机IMEI号
		AppLog.debug(logTag, "MSISDN:" + msisdn); // 使用者电话号码
		AppLog.debug(logTag, "ICCID" + simSerial); // SIM卡号码
		AppLog.debug(logTag, "IMSI" + imsi); // 用户识别码

		return imsi;
	}

	public void fetchPhoneNumber(final ResultCallback callback) {

		// The local named iccid holds the IMSI returned by readSimInfo, sent under the "imsi" key;
		// calling readSimInfo also writes the SIM serial into the login preferences before the
		// request goes out.
		String iccid = readSimInfo();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("imsi", iccid);

		ApiRequest.request(Request.Method.POST, ApiUrls.FETCH_PHONE_NUMBER,
				params, new ApiCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							if (response.getString("respCode").equalsIgnoreCase(
									"0000")) {
								// The number is kept only in this field, not in preferences, and
								// later becomes userId in submitTicket and registerStudent.
								phoneNumber = response.getString("phoneNum");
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

	public void fetchAccessToken(String phoneNumber,
			final ResultCallback callback) {

		HashMap<String, String> params = new HashMap<String, String>();
		// The phoneNumber argument shadows the field, and the field is not changed by this method.
		params.put("userId", phoneNumber);
		ApiRequest.request(Request.Method.POST, ApiUrls.FETCH_ACCESS_TOKEN,
				params, new ApiCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							// There is no respCode check: any reply holding both accessToken and
							// pubKey counts as success; if pubKey is missing, accessToken has
							// already been overwritten before getString throws and the caller gets
							// "返回错误".
							accessToken = response.getString("accessToken");
							pubKey = response.getString("pubKey");
							callback.onResult(0,
									0, response);
						} catch (Exception e) {
							callback.onResult(0, 1,
									"返回错误");
							e.printStackTrace();
						}
					}

					@Override
					public void onError(VolleyError error) {
						callback.onResult(0, 1, "网络异常");
					}
				});

	}

	public void submitTicket(String ticket, String sessionKey, String aid, String schoolId,
			final ResultCallback callback) {

		HashMap<String, String> params = new HashMap<String, String>();
		// Uses the fields filled by fetchPhoneNumber and fetchAccessToken, not the login
		// preference store that queryAppDetail reads.
		params.put("userId", phoneNumber);
		params.put("ticket", ticket);
		params.put("accessToken", accessToken);
		params.put("sessionKey", sessionKey);
		params.put("clientType", "app");
		params.put("aid", aid);
		params.put("schoolCode", schoolId);

		ApiRequest.request(Request.Method.POST, ApiUrls.SUBMIT_TICKET, params,
				new ApiCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							if (response.getString("respCode").equalsIgnoreCase(
									"0000")) {
								callback.onResult(0,
										0, response);
							} else {
								callback.onResult(0,
										1, response.getString("respCode")+"："+response.getString("respInfo"));
							}

						} catch (Exception e) {
							callback.onResult(0, 1,
									"返回错误");
							e.printStackTrace();
						}
					}

					@Override
					public void onError(VolleyError error) {
						callback.onResult(0, 1, "网络异常");
					}
				});
	}

	public void registerStudent(String name, String xuehao, String idCard,
			String sessionKey, String AID, final ResultCallback callback) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", phoneNumber);
		params.put("accessToken", accessToken);
		params.put("clientType", "app");
		params.put("name", name);
		params.put("sno", xuehao);
		params.put("certType", "001");
		params.put("certNo", idCard);
		params.put("aid", AID);
		// The school code is read from PrefsHelper here, whereas submitTicket takes it as an
		// argument.
		params.put("schoolCode", PrefsHelper.getString("School_id"));
		params.put("sessionKey", sessionKey);

		ApiRequest.request(Request.Method.POST, ApiUrls.REGISTER_STUDENT,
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
										1, response.getString("respCode")+"："+response.getString("respInfo"));
							}

						} catch (Exception e) {
							callback.onResult(0, 1,
									"返回错误");
							e.printStackTrace();
						}
					}

					@Override
					public void onError(VolleyError error) {
						callback.onResult(0, 1, "网络异常");
					}
				});
	}

	public void queryAppDetail(String AID, String schoolCode,
			final ResultCallback callback) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", loginPrefs.getString("PHONE"));
		params.put("accessToken", loginPrefs.getString("accessToken"));
		params.put("clientType", "app");
		params.put("aid", AID);
		params.put("schoolCode", schoolCode);

		// 日志中不输出访问令牌
		HashMap<String, String> logParams = new HashMap<String, String>(params);
		logParams.remove("accessToken");
		AppLog.info("mylog", logParams.toString() + "     333333333333");

		ApiRequest.request(Request.Method.POST, ApiUrls.QUERY_APP_DETAIL,
				params, new ApiCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						try {

							AppLog.info("mylog", response.toString());
							if (response.getString("respCode").equalsIgnoreCase(
									"0000")) {

								// On "0000" the "obj" member is parsed into an AppDetailBean and
								// that bean, not the raw JSON, goes to the caller; a missing or
								// non-object "obj" throws and the caller gets "请求错误".
								AppDetailBean appDetailBean = JsonUtil.fromJson(
										response.getJSONObject("obj").toString(),
										AppDetailBean.class);

								callback.onResult(0,
										0, appDetailBean);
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
