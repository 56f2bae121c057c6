/*
 * Holds app-wide static values: a school code and school info, a login flag that starts true, a
 * fixed service base URL, and a mobile number with its getter and setter.
 */
package com.brameza.synjonessportsbracelet.local;

import com.brameza.synjonessportsbracelet.api.bean.NewsSchoolInfo;

public class ConnData {
    public static String schoolCode = "";
    public static NewsSchoolInfo schoolInfo;
    public static boolean loginSussessFlag = true;
    public static final String wleschooseurl= "https://service.sportband.example";

    public static String mobile = "";

    public static String getMobile() {
        return mobile;
    }

    public static void setMobile(String mobile) {
        ConnData.mobile = mobile;
    }
}
