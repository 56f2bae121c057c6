package com.brameza.synjonessportsbracelet.api;

import com.brameza.synjonessportsbracelet.local.ConnData;

/**
 * The sports server's paths. The host is ConnData's, or the campus.server setting (a base URL such
 * as http://127.0.0.1:8898/) when set.
 */
public final class ApiConstants {
    private static final String HOST = host();
    public static final String THIRD_TOKEN_CHECK = HOST + "sportband/thirdTokenCheck";
    public static final String THIRD_USER_INFO_SUBMIT = HOST + "sportband/userInfosubmit";
    public static final String QUERY_SEVENDAY_DATA = HOST + "sportband/querySevendayData";
    public static final String BATCH_UPLOAD_SPORT_DATA = HOST + "sportband/batchUploadSportData";
    public static final String UPLOAD_SLEEP_DATA = HOST + "sportband/uploadSleepData";
    public static final String BIND_DEVICE_VERIFY = HOST + "sportband/bindDeviceVerify";
    public static final String BIND_DEVICE_DATA = HOST + "sportband/bindDeviceData";
    public static final String UNBIND_DEVICE_DATA = HOST + "sportband/unBindDeviceData";
    public static final String MODIFY_HEIGHT = HOST + "sportband/modifyHeight";
    public static final String MODIFY_WEIGHT = HOST + "sportband/modifyWeight";
    public static final String MODIFY_STEP_TARGET = HOST + "sportband/modifyStepTarget";
    public static final String REGIST_AGREEMENT = HOST + "sportband/registAgreement.html";

    private ApiConstants() {
    }

    private static String host() {
        String setting = System.getProperty("campus.server");
        String host = setting != null && setting.length() > 0 ? setting : ConnData.wleschooseurl;
        return host.endsWith("/") ? host : host + "/";
    }
}
