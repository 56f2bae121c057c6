/*
 * Screen for adding one bracelet alarm. Three wheels pick the half of the day, an hour from 1 to
 * 12 and a minute. Seven day buttons toggle flags in an eight-character string. Listeners copy
 * every choice into a single TimeClock. When the right title button is pressed, an alarm with no
 * repeat days is given its next firing date. The alarm is then turned into JSON and merged with
 * the user's stored alarm set. The whole set is rebuilt as AlarmBean objects and written to the
 * bracelet through SharkeyUtils. Only after the bracelet accepts it is the set saved to
 * preferences and the screen closed.
 */
package com.brameza.synjonessportsbracelet.module.device;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brameza.synjonessportsbracelet.MyApplication;
import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.api.bean.TimeClock;
import com.brameza.synjonessportsbracelet.module.base.BaseActivity;
import com.brameza.synjonessportsbracelet.module.login.UserInfoData;
import com.brameza.synjonessportsbracelet.module.util.SharkeyUtils;
import com.brameza.synjonessportsbracelet.module.util.TitleBar;
import com.brameza.synjonessportsbracelet.module.util.Tools;
import com.brameza.synjonessportsbracelet.utils.TimeUtils;
import com.brameza.synjonessportsbracelet.utils.ToastUtils;
import com.brameza.synjonessportsbracelet.utils.Utils;
import com.garbebex.sharkey.sdk.api.comm.bean.AlarmBean;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

public class AddAlarmView extends BaseActivity {
    /**
     * Guards submission: it is cleared while saving so repeat taps are ignored, and set again on
     * failure, on exception or in onResume.
     */
    boolean clickable = true;
    private String mSelectedHour = "0";
    private String mSelectedsxw = "";
    private String mSelectedMin = "00";
    WheelView mWheelViewsxw;
    WheelView mWheelViewHour;
    WheelView mWheelViewMin;
    TitleBar titleBar;
    List<String> hour_list;
    List<String> sxw_list;
    StringBuffer sb;
    /**
     * Eight '0'/'1' characters. tv_z1 toggles the last character and tv_z7 the second; the first
     * character is never changed here. All zeros means a one-time alarm.
     */
    String date = "00000000";
    int currenthour = 0;
    int currentmin = 0;
    TextView tv_z2, tv_z1, tv_z3, tv_z4, tv_z5, tv_z6, tv_z7;
    TimeClock timeclock;
    private SharkeyUtils sharkeyUtils;
    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_add_alarm;
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.titleBar);
        mWheelViewsxw = findViewById(R.id.wheel_view_sxw);
        mWheelViewHour = findViewById(R.id.wheel_view_hour);
        mWheelViewMin = findViewById(R.id.wheel_view_min);
        tv_z1 = findViewById(R.id.tv_z1);
        tv_z2 = findViewById(R.id.tv_z2);
        tv_z3 = findViewById(R.id.tv_z3);
        tv_z4 = findViewById(R.id.tv_z4);
        tv_z5 = findViewById(R.id.tv_z5);
        tv_z6 = findViewById(R.id.tv_z6);
        tv_z7 = findViewById(R.id.tv_z7);
        // Collects the wheel and day choices through the listeners; it is the object that gets
        // saved on submit.
        timeclock = new TimeClock();
        initWheelView();
        initTitleBar();
    }

    private void initWheelView() {
        mWheelViewsxw.setWheelAdapter(new ArrayWheelAdapter(this));
        //样式的创建
        mWheelViewsxw.setSkin(WheelView.Skin.Holo);
        mWheelViewsxw.setWheelData(createsxw());
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#00558B");//选中文字颜色
        style.textColor = Color.parseColor("#00558B");//未选中文字颜色
        style.textSize = 14;//未选中字体大小
        style.selectedTextSize = 15;//选中字体大小
        style.holoBorderColor = Color.parseColor("#00558B");//分割线颜色
        mWheelViewsxw.setStyle(style);


        mWheelViewHour.setWheelSize(5);//控件每一个Item的显示个数 最多显示5隔
        mWheelViewHour.setWheelAdapter(new ArrayWheelAdapter(this));
        //样式的创建
        mWheelViewHour.setSkin(WheelView.Skin.Holo);
        mWheelViewHour.setWheelData(createHour());

        WheelView.WheelViewStyle style2 = new WheelView.WheelViewStyle();
        style2.selectedTextColor = Color.parseColor("#00558B");//选中文字颜色
        style2.textColor = Color.parseColor("#00558B");//未选中文字颜色
        style2.textSize = 14;//未选中字体大小
        style2.selectedTextSize = 15;//选中字体大小
        style2.holoBorderColor = Color.parseColor("#00558B");//分割线颜色
        mWheelViewHour.setStyle(style2);
        // The current time preselects the wheels, so the screen opens at the present hour and
        // minute.
        Calendar calendar = Calendar.getInstance();
        currenthour = calendar.get(Calendar.HOUR_OF_DAY);
        currentmin = calendar.get(Calendar.MINUTE);

        mWheelViewMin.setWheelSize(5);//控件每一个Item的显示个数 最多显示5隔
        mWheelViewMin.setWheelAdapter(new ArrayWheelAdapter(this));
        //样式的创建
        mWheelViewMin.setSkin(WheelView.Skin.Holo);
        mWheelViewMin.setWheelData(createMin());

        WheelView.WheelViewStyle minstyle = new WheelView.WheelViewStyle();
        minstyle.selectedTextColor = Color.parseColor("#00558B");//选中文字颜色
        minstyle.textColor = Color.parseColor("#00558B");//未选中文字颜色
        minstyle.textSize = 14;//未选中字体大小
        minstyle.selectedTextSize = 15;//选中字体大小
        minstyle.holoBorderColor = Color.parseColor("#00558B");//分割线颜色
        mWheelViewMin.setStyle(minstyle);
        mWheelViewMin.setLoop(true);
        // createMin puts minute i at index i, so selecting currentmin shows the current minute,
        // for example 7 selects "07".
        mWheelViewMin.setSelection(currentmin);
        mWheelViewHour.setLoop(true);
        // 小时列表为1..12，0点和12点对应最后一项
        mWheelViewHour.setSelection((currenthour + 11) % 12);
        // Hours 0 to 11 select index 0 and hours 12 to 23 select index 1, matching the order in
        // createsxw.
        if (currenthour >= 12) {
            mWheelViewsxw.setSelection(1);
        } else {
            mWheelViewsxw.setSelection(0);
        }
    }

    @Override
    protected void updateViews(boolean isRefresh) {

    }

    @Override
    protected void initListener() {
        //返回按钮
        titleBar.btnLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mWheelViewsxw.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Stores the label itself ("上午" or "下午"); later code compares against these exact
                // strings.
                mSelectedsxw = (String) o;
                timeclock.setSxw(mSelectedsxw);
            }
        });

        mWheelViewHour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                mSelectedHour = (String) o;
                timeclock.setTime_h(mSelectedHour);

            }
        });

        mWheelViewMin.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                mSelectedMin = (String) o;
                timeclock.setTime_m(mSelectedMin);

            }
        });

        tv_z1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles one flag by rebuilding the string: for example, "00000000" becomes
                // "00000001" on the first tap, and the button background switches to the selected
                // image; a second tap restores both.
                sb = new StringBuffer(date);
                if (date.substring(7, 8).equals("1")) {
                    date = sb.replace(7, 8, "0").toString();
                    tv_z1.setBackgroundResource(R.mipmap.bg_clock_un);
                } else {
                    date = sb.replace(7, 8, "1").toString();
                    tv_z1.setBackgroundResource(R.mipmap.bg_clock);
                }
                timeclock.setDate(date);
            }
        });
        tv_z2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as tv_z1, on the seventh character.
                sb = new StringBuffer(date);
                if (date.substring(6, 7).equals("1")) {
                    date = sb.replace(6, 7, "0").toString();
                    tv_z2.setBackgroundResource(R.mipmap.bg_clock_un);
                } else {
                    date = sb.replace(6, 7, "1").toString();
                    tv_z2.setBackgroundResource(R.mipmap.bg_clock);
                }
                timeclock.setDate(date);
            }
        });

        tv_z3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sb = new StringBuffer(date);
                if (date.substring(5, 6).equals("1")) {
                    date = sb.replace(5, 6, "0").toString();
                    tv_z3.setBackgroundResource(R.mipmap.bg_clock_un);
                } else {
                    date = sb.replace(5, 6, "1").toString();
                    tv_z3.setBackgroundResource(R.mipmap.bg_clock);
                }
                timeclock.setDate(date);
            }
        });
        tv_z4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sb = new StringBuffer(date);
                if (date.substring(4, 5).equals("1")) {
                    date = sb.replace(4, 5, "0").toString();
                    tv_z4.setBackgroundResource(R.mipmap.bg_clock_un);
                } else {
                    date = sb.replace(4, 5, "1").toString();
                    tv_z4.setBackgroundResource(R.mipmap.bg_clock);
                }
                timeclock.setDate(date);
            }
        });
        tv_z5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sb = new StringBuffer(date);
                if (date.substring(3, 4).equals("1")) {
                    date = sb.replace(3, 4, "0").toString();
                    tv_z5.setBackgroundResource(R.mipmap.bg_clock_un);
                } else {
                    date = sb.replace(3, 4, "1").toString();
                    tv_z5.setBackgroundResource(R.mipmap.bg_clock);
                }
                timeclock.setDate(date);
            }
        });
        tv_z6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sb = new StringBuffer(date);
                if (date.substring(2, 3).equals("1")) {
                    date = sb.replace(2, 3, "0").toString();
                    tv_z6.setBackgroundResource(R.mipmap.bg_clock_un);
                } else {
                    date = sb.replace(2, 3, "1").toString();
                    tv_z6.setBackgroundResource(R.mipmap.bg_clock);
                }
                timeclock.setDate(date);
            }
        });
        tv_z7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sb = new StringBuffer(date);
                // Same toggle, on the second character; this is the last day button.
                if (date.substring(1, 2).equals("1")) {
                    date = sb.replace(1, 2, "0").toString();
                    tv_z7.setBackgroundResource(R.mipmap.bg_clock_un);
                } else {
                    date = sb.replace(1, 2, "1").toString();
                    tv_z7.setBackgroundResource(R.mipmap.bg_clock);
                }
                timeclock.setDate(date);
            }
        });
    }

    @Override
    protected void onTitleBarButtonClick(TitleBar.TitleBarButton button) {
        // Runs for every title button before the branch below.
        setLeftButtonBack();
        if (button == TitleBar.TitleBarButton.Right) {//提交信息，保存到本地
            // With no connected device the tap does nothing, and clickable stays true.
            if (clickable && UserInfoData.isConnectDevice) {
                clickable = false;
                try {
                    // 未选重复日期时按单次闹钟处理
                    if (Tools.isStrEmpty(timeclock.getDate())) {
                        chuLiYiCi();
                    } else if (timeclock.getDate().equals("00000000")) {
                        chuLiYiCi();
                    }

                    saveLdtxData(timeclock);
                } catch (Exception e) {
                    clickable = true;
                    e.printStackTrace();
                }

            }
        } else {
            // Any other button closes the screen without saving.
            clickable = true;
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Resets the guard when the screen comes back, so a submit left disabled does not block
        // the button.
        clickable = true;
        super.onResume();
    }

    /**
     * Builds a zero-padded 24-hour time for a one-time alarm and stores its next occurrence, as
     * "yyyy-MM-dd HH:mm:ss", through setclockindex.
     */
    private void chuLiYiCi() {
        timeclock.setDate("00000000");
        String hour = "";
        // Single-digit hours: "3" in the afternoon becomes "15", and in the morning becomes "03".
        if (timeclock.getTime_h().length() == 1) {
            if (timeclock.getSxw().equals("下午")) {
                hour = Integer.toString(Integer.parseInt(timeclock.getTime_h()) + 12);
            } else {
                hour = "0" + timeclock.getTime_h();
            }
        } else {
            // 12 in the afternoon stays "12". 12 in the morning becomes "00", and time_h is
            // rewritten to "0", so later conversion gives hour 0.
            if (timeclock.getTime_h().equals("12")) {//处理12点
                if (timeclock.getSxw().equals("下午")) {
                    timeclock.setTime_h("12");
                    hour = "12";
                } else {
                    timeclock.setTime_h("0");
                    hour = "00";
                }
            } else {
                // Only 10 and 11 reach this branch: in the afternoon they become "22" and "23".
                if (timeclock.getSxw().equals("下午")) {
                    hour = Integer.toString(Integer.parseInt(timeclock.getTime_h()) + 12);
                } else {
                    hour = timeclock.getTime_h();
                }
            }

        }
        String min = "";
        if (timeclock.getTime_m().length() == 1) {
            min = "0" + timeclock.getTime_m();
        } else {
            min = timeclock.getTime_m();
        }
        // The seconds are copied from the current time so both strings are full-width HH:mm:ss;
        // their lexicographic order then equals time order.
        String sec = TimeUtils.getNowTimeString("ss");
        String timestr = hour + ":" + min + ":" + sec;
        // For example, at 14:30:10, choosing 2 in the afternoon with minute 30 gives "14:30:10".
        // That equals the current time, so it is not later, and the alarm is dated tomorrow.
        if (timestr.compareTo(TimeUtils.getNowTimeString("HH:mm:ss")) > 0) {
            String clockindex = TimeUtils.getNowTimeString("yyyy-MM-dd") + " " + timestr;
            timeclock.setclockindex(clockindex);
        } else {
            // Tomorrow is taken as now plus 86,400,000 ms, formatted to the date only.
            String clockindex = TimeUtils.date2String(TimeUtils.millis2Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000), "yyyy-MM-dd") + " " + timestr;
            timeclock.setclockindex(clockindex);

        }
    }

    /**
     * The index order (morning 0, afternoon 1) matches the selection logic in initWheelView.
     */
    private List<String> createsxw() {
        sxw_list = new ArrayList<>();
        sxw_list.add("上午");
        sxw_list.add("下午");
        return sxw_list;
    }

    /**
     * Hours are not zero-padded, so a string length of 1 in chuLiYiCi identifies hours 1 to 9.
     */
    private List<String> createHour() {
        hour_list = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            hour_list.add("" + i);
        }
        return hour_list;
    }

    private void initTitleBar() {
        setLeftButtonImage(R.drawable.ic_title_back);
        setViewTitle("添加闹钟");
        setRightButton("存储");
    }

    HashSet<String> clcok_setsource;

    public void saveLdtxData(TimeClock timeclock) {
        // Status "1" becomes enabled value 1 when writeDataToBracelet parses it.
        timeclock.setStatus("1");
        // Alarms are stored per user under userId + "TIME_CLOCK"; a missing set is replaced with
        // an empty one below.
        clcok_setsource = (HashSet<String>) MyApplication.getInstance().getSpUtils().getStringSet(UserInfoData.userId + "TIME_CLOCK");
        HashSet<String> clockSet = clcok_setsource;
        if (clockSet == null) {
            clockSet = new HashSet<>();
        }
        // One-time alarms were already normalized in chuLiYiCi; this covers repeating alarms,
        // mapping 12 in the morning to "0".
        if (timeclock.getTime_h().equals("12")) {//处理12点
            if (timeclock.getSxw().equals("下午")) {
                timeclock.setTime_h("12");
            } else {
                timeclock.setTime_h("0");
            }
        }
        // Repeating alarms get the save time as clockindex; one-time alarms keep the firing time
        // computed in chuLiYiCi.
        if (!timeclock.getDate().equals("00000000")) {
            timeclock.setclockindex(TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss"));
        }
        //将获取的值加入set当中保存
        Gson gson = new Gson();
        String json = gson.toJson(timeclock);
        clockSet.add(json);//重复的不会加入集合

        // The whole set, including the new alarm, is sent, because the device list is rebuilt from
        // scratch.
        writeDataToBracelet(clockSet);
    }

    /**
     * Rebuilds the full device alarm list from every stored entry. Each entry is parsed into a
     * local TimeClock, so the timeclock field still refers to the alarm being added.
     */
    public void writeDataToBracelet(HashSet<String> set) {
        // Cleared first so that the shared list holds exactly the alarms in the set.
        UserInfoData.alarmList.clear();
        for (String str : set) {
            TimeClock timeclock = new TimeClock();
            Gson gsons = new Gson();
            AlarmBean alarmBean = new AlarmBean();
            timeclock = gsons.fromJson(str, TimeClock.class);
            alarmBean.setEnabled(Integer.parseInt(timeclock.getStatus()));

            // Morning 12 maps to hour 0 and other morning hours stay as they are. Any other label
            // is treated as afternoon: 12 stays 12 and the rest add 12, so "下午" with "7" gives 19.
            // Values are trimmed before parsing.
            if (timeclock.getSxw().equals("上午")) {
                if (Integer.parseInt(timeclock.getTime_h().trim()) == 12) {
                    alarmBean.setHours(0);
                } else {
                    alarmBean.setHours(Integer.parseInt(timeclock.getTime_h().trim()));
                }
            } else {
                if (Integer.parseInt(timeclock.getTime_h().trim()) == 12) {
                    alarmBean.setHours(12);
                } else {
                    alarmBean.setHours(12 + Integer.parseInt(timeclock.getTime_h().trim()));
                }

            }
            alarmBean.setMinutes(Integer.parseInt(timeclock.getTime_m().trim()));
            // The eight-character day flags are converted by Utils.bit2byte into the device repeat
            // mode.
            alarmBean.setRepeatMode(Utils.bit2byte(timeclock.getDate()));


            UserInfoData.alarmList.add(alarmBean);
        }
        // Fetched lazily from the application once and reused for later writes.
        if (sharkeyUtils == null) {
            sharkeyUtils = MyApplication.getInstance().getSharkeyUtils();
        }

        // Preferences are written only when the device accepts the list, and the screen then
        // closes. On failure a toast is shown and the button is enabled again, and this method
        // writes nothing back to preferences.
        if (sharkeyUtils.setAlarm(UserInfoData.alarmList)) {
            clcok_setsource = set;
            MyApplication.getInstance().getSpUtils().put(UserInfoData.userId + "TIME_CLOCK", clcok_setsource);
            HashSet<String> stringSet = (HashSet<String>) MyApplication.getInstance().getSpUtils().getStringSet(UserInfoData.userId + "TIME_CLOCK");
            finish();
        } else {
            ToastUtils.showShortToast("设置闹钟失败");
            clickable = true;
        }
    }

    /**
     * Zero-padded minutes "00" to "59", so the minute strings are always two characters long.
     */
    private List<String> createMin() {
        List<String> mins = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                mins.add("0" + i);
            } else {
                mins.add("" + i);
            }
        }
        return mins;
    }
}
