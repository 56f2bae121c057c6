/*
 * Process-wide store of static fields shared by the login, profile, device and health screens:
 * session token, profile values, device and binding flags, firmware update data, alarm choices and
 * cached pedometer, sleep and sport lists. Screens write and read these fields directly, with no
 * locking, and the values last as long as the class stays loaded.
 */
package com.brameza.synjonessportsbracelet.module.login;

import com.brameza.synjonessportsbracelet.module.bean.SQLSleepBean;
import com.brameza.synjonessportsbracelet.module.bean.SQLSportBean;
import com.brameza.synjonessportsbracelet.module.bean.SleepBean;
import com.brameza.synjonessportsbracelet.module.bean.SportStepBean;
import com.brameza.synjonessportsbracelet.module.bean.SportStepWeekBean;
import com.garbebex.sharkey.sdk.Sharkey;
import com.garbebex.sharkey.sdk.api.comm.bean.AlarmBean;
import com.garbebex.sharkey.sdk.api.comm.bean.PedoData;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局用户数据
 */

public class UserInfoData {

    public static String gujianMsg;

    /**
     * Sent as the token parameter of the profile submit request.
     */
    public static String token;


    public static boolean isBindingStutas = false;

    public static boolean isConnectDevice = false;

    public static boolean isSubmitUserInfo = false;

    public static String userId;
    public static String mobile;
    public static String nickName;
    public static String birth;
    public static String sex;
    /**
     * Filled by the height, weight and step target screens, in that order, and sent together by
     * the last one; each stays 0, the int default, until set.
     */
    public static int weight;//体重/KG
    public static int height;//身高/CM
    public static int stepsTarget;//设置运动目标
    public static String serverTime;
    public static String imgUrl;
    public static String lastLoginTime;
    public static String totalLogin;

    /**
     * Starts as the string "0" rather than null.
     */
    public static String firmwareVersion = "0";//固件版本号
    public static String deviceSN;//手环SN码

    public static int downFlag;//升级标志位
    public static String downloadUrl;//升级的url

    //闹钟
    public static int mSelectedHour, mSelectedMin, mSelectedClock;
    public static String mSelectedsxw, mSelectedClocked, mSelecteddate;

    //sharkey
    // 我用过的手环MAC
    public static String mySharkeyMAC;

    /**
     * pedoInfos, sleepData and the lists below stay null until assigned; only alarmList starts as
     * an empty list.
     */
    public static List<PedoData> pedoInfos;
    public static SleepDataBean sleepData;
    public static List<AlarmBean> alarmList = new ArrayList<AlarmBean>();

    public static List<SportStepBean> sportStepBeenList; // 运动总步数数据
    public static List<SleepBean> sleepBeanList; // 睡眠数据 - 详情
    public static List<SQLSleepBean> sqlSleepBeanList; // 睡眠数据 - 总计（总计分钟数、浅睡、深睡）
    public static List<SQLSportBean> sqlSportBeanList;

    public static List<SportStepWeekBean> sportFourWeeksDataList;//四周的运动数据

    public static Sharkey mySharkey = null;// 我用过的手环sharkey

}
