/*
 * Takes a token and three settings from a calling app, keeps them in static fields, and checks the
 * token with the server. setOtherAppTokenAndData must run first: it stores the values, shows a
 * loading popup and then calls exchangeToken. exchangeToken sends the stored values in one POST
 * and closes the popup in its callback. On success it copies the returned profile into the static
 * fields of UserInfoData. It then opens the home screen or the height setup screen. The popup
 * reference is static and shared between the two methods, so only one check should be in flight at
 * a time.
 */
package com.brameza.synjonessportsbracelet.local;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.api.ApiConstants;
import com.brameza.synjonessportsbracelet.api.bean.UserInfoBeanForThird;
import com.brameza.synjonessportsbracelet.api.callback.UserInofCallbackForThird;
import com.brameza.synjonessportsbracelet.module.home.HomeActivity;
import com.brameza.synjonessportsbracelet.module.login.SetHeightActivity;
import com.brameza.synjonessportsbracelet.module.login.UserInfoData;
import com.brameza.synjonessportsbracelet.module.util.HttpUtil;
import com.brameza.synjonessportsbracelet.module.util.Tools;
import com.brameza.synjonessportsbracelet.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.Call;

public class SportBraceletHandler {
    /**
     * These start empty and keep whatever the last call to setOtherAppTokenAndData passed, even
     * empty strings; exchangeToken reads them as request parameters.
     */
    public static String schoolCode = "";
    public static String schooseUrl = "";
    public static String sportBraceletUrl = "";
    public static String otherAppToken = "";

    public static String getSchoolCode() {
        return schoolCode;
    }

    public static String getSchooseUrl() {
        return schooseUrl;
    }

    public static String getSportBraceletUrl() {
        return sportBraceletUrl;
    }

    public static String getOtherAppToken() {
        return otherAppToken;
    }

    /**
     * All four values are stored before they are checked, so empty ones still overwrite earlier
     * values. The exchange starts only when Tools.isStrEmpty rejects none of them; otherwise a
     * failure toast is shown and no request is sent.
     */
    public static void setOtherAppTokenAndData(String token, String sportBraceletUrl, String schooseUrl, String schoolCode, Context cxt) {
        SportBraceletHandler.otherAppToken = token;
        SportBraceletHandler.sportBraceletUrl = sportBraceletUrl;
        SportBraceletHandler.schooseUrl = schooseUrl;
        SportBraceletHandler.schoolCode = schoolCode;
        if (!Tools.isStrEmpty(token) && !Tools.isStrEmpty(sportBraceletUrl) && !Tools.isStrEmpty(schooseUrl) && !Tools.isStrEmpty(schoolCode)){
            // The loading popup is kept in a static field so the async callback in exchangeToken
            // can dismiss it. A second call dismisses the earlier popup before replacing the reference.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = new PopupWindow();
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // The layout is inflated with no parent because the popup supplies its own window and
            // size.
            View popupWindowView = LayoutInflater.from(cxt).inflate(R.layout.loadingdialog, null);
            popupWindow.setContentView(popupWindowView);
            // cxt is cast to Activity to anchor the popup on its decor view, so callers must pass
            // an Activity rather than another Context.
            popupWindow.showAtLocation(((Activity)cxt).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            exchangeToken(cxt);
        } else {
            ToastUtils.showLongToast("手环SDK获取用户数据失败");
        }
    }

    public static void exchangeToken(Context cxt) {
        // Request body: a fixed trade id, the stored token, URL and school code, and a fixed
        // third-party flag.
        HashMap<String, String> mapping = new HashMap<>();
        mapping.put("tradeId", "check");
        mapping.put("checkToken", otherAppToken);
        mapping.put("checkUrl", schooseUrl);
        mapping.put("schoolCode", schoolCode);
        mapping.put("thirdPartFlag", "xfb");

        // The callback type parses the response into UserInfoBeanForThird; a null userInfo reaches
        // onResponse when there is no usable body.
        HttpUtil.doPost(ApiConstants.THIRD_TOKEN_CHECK, mapping, new UserInofCallbackForThird() {
            @Override
            public void onResponse(UserInfoBeanForThird userInfo, int id) {
                // The popup is dismissed on every outcome below, including a null response.
                if (userInfo != null) {
                    if (userInfo.success) {
                        popupWindow.dismiss();
                        // These static fields of UserInfoData are the session that other screens
                        // read, so they must be filled before either activity starts.
                        UserInfoData.userId = userInfo.data.getUserId();// 用户id
                        UserInfoData.token = userInfo.data.getToken();
                        UserInfoData.stepsTarget = userInfo.data.getTargetStep();
                        UserInfoData.height = userInfo.data.getHeight();
                        UserInfoData.weight = userInfo.data.getWeight();
                        UserInfoData.totalLogin = userInfo.data.getTotalLogin();
                        UserInfoData.deviceSN = userInfo.data.getDeviceSN();
                        UserInfoData.mySharkeyMAC = userInfo.data.getMac();
                        UserInfoData.isSubmitUserInfo = userInfo.data.isSubmitUserInfo();
                        // Users whose profile is already submitted go straight to the home screen;
                        // others are sent to SetHeightActivity to finish setup.
                        if (UserInfoData.isSubmitUserInfo) {
                            cxt.startActivity(new Intent(cxt, HomeActivity.class));
                        } else {
                            cxt.startActivity(new Intent(cxt, SetHeightActivity.class));
                        }
                    } else {
                        popupWindow.dismiss();
                        ToastUtils.showLongToast("失败, 请重试：" + userInfo.resultMsg);
                    }
                } else {
                    popupWindow.dismiss();
                }
            }

            // A network failure only toasts and closes the popup; the stored token and URLs stay
            // as they were, so calling exchangeToken again retries with the same values.
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast("网络异常,请重试");
                popupWindow.dismiss();
            }
        });
    }

    public View loadingView;
    /**
     * Null until the first valid call to setOtherAppTokenAndData creates it; the callbacks in
     * exchangeToken dismiss it, so exchangeToken relies on that call having run first.
     */
    static PopupWindow popupWindow;

}
