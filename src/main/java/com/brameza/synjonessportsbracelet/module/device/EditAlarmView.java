/*
 * Edits one stored alarm and pushes the whole alarm list to the bracelet. The am/pm wheel, the
 * 1–12 hour wheel, the 00–59 minute wheel and seven day toggles all write into the shared
 * timeclock, starting from the values held in UserInfoData. The right title button saves. An alarm
 * with no repeat day first becomes a one-time alarm in chuLiYiCi, then saveLdtxData swaps the
 * matching stored JSON entry for the edited one. The delete button removes the matching entry
 * instead. Both paths end in writeDataToBracelet, which converts every stored entry to an
 * AlarmBean, sends the list through SharkeyUtils, and only persists the set and closes the screen
 * when the send succeeds.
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 编辑闹钟
 */
public class EditAlarmView extends BaseActivity {


    TitleBar titleBar;
    WheelView mWheelViewsxw;// 上午/下午设置滚轮
    WheelView mWheelViewHour;// 时设置
    WheelView mWheelViewMin;// 分设置
    TextView tv_z1;// 周一
    TextView tv_z2;// 周二
    TextView tv_z3;// 周三
    TextView tv_z4;// 周四
    TextView tv_z5;// 周五
    TextView tv_z6;// 周六
    TextView tv_z7;// 周日
    private String mSelectedsxw;//上下午选择内容
    private String mSelectedHour;//时选择内容
    private String mSelectedMin; //分选择内容
    TextView delete_clock;

    private SharkeyUtils sharkeyUtils;

    /**
     * Guards against double saves: it is set to false when a save starts and is reset to true only
     * on a failure path, in onResume, or when leaving by another title button.
     */
    boolean clickable = true;//是否防止重复点击

    /**
     * Eight '0'/'1' characters. The day toggles use indices 7 (tv_z1) down to 1 (tv_z7), and index
     * 0 is never changed here. All zeros means no repeat day, which the save path treats as a
     * one-time alarm.
     */
    String date = "00000000";//默认闹钟在周一到周日都不响；
    /**
     * Scratch buffer, rebuilt from date on every toggle, so each edit starts from the latest
     * string.
     */
    StringBuffer sb;

    /**
     * Collects the screen's edits: the wheel listeners and day toggles write into it, and the save
     * path reads from it.
     */
    TimeClock timeclock;//闹钟对象类

    /**
     * JSON strings of TimeClock, loaded from SpUtils under userId + "TIME_CLOCK" on each save or
     * delete, and written back only after a successful send to the bracelet.
     */
    HashSet<String> clcok_setsource;

    List<String> hour_list;
    List<String> sxw_list;


    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_edit_alarm;
    }

    @Override
    protected void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);

        mWheelViewsxw = (WheelView) findViewById(R.id.wheel_view_sxw);
        mWheelViewHour = (WheelView) findViewById(R.id.wheel_view_hour);
        mWheelViewMin = (WheelView) findViewById(R.id.wheel_view_min);

        tv_z1 = (TextView) findViewById(R.id.tv_z1);
        tv_z2 = (TextView) findViewById(R.id.tv_z2);
        tv_z3 = (TextView) findViewById(R.id.tv_z3);
        tv_z4 = (TextView) findViewById(R.id.tv_z4);
        tv_z5 = (TextView) findViewById(R.id.tv_z5);
        tv_z6 = (TextView) findViewById(R.id.tv_z6);
        tv_z7 = (TextView) findViewById(R.id.tv_z7);
        delete_clock = (TextView) findViewById(R.id.tv_delete_clock);
        // Must exist before initWeekdata and the listeners, which write into it.
        timeclock = new TimeClock();

        initWheelView();
        initTitleBar();
        initWeekdata();// 星期

    }

    private void initWheelView() {

        // -----------------上下午--------------------
        mWheelViewsxw.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelViewsxw.setSkin(WheelView.Skin.Holo);
        // The list order fixes the positions: "上午" is at 0 and "下午" at 1, which the selection
        // below relies on.
        mWheelViewsxw.setWheelData(createsxw());

        WheelView.WheelViewStyle styleSxw = new WheelView.WheelViewStyle();
        styleSxw.selectedTextColor = Color.parseColor("#00558B");
        styleSxw.textColor = Color.parseColor("#00558B");
        styleSxw.selectedTextSize = 20;
        mWheelViewsxw.setStyle(styleSxw);

        mWheelViewsxw.setExtraText("", Color.parseColor("#00558B"), 28, 70);
        // Any value other than "上午" selects position 1.
        if (UserInfoData.mSelectedsxw.equals("上午")) {
            mWheelViewsxw.setSelection(0);
        } else {
            mWheelViewsxw.setSelection(1);
        }

        // ----------------时---------------------
        mWheelViewHour.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        mWheelViewHour.setSkin(WheelView.Skin.Holo); // Holo皮肤
        mWheelViewHour.setWheelData(createHour());  // 数据集合

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#00558B");
        style.textColor = Color.parseColor("#00558B");
        style.selectedTextSize = 20;
        mWheelViewHour.setStyle(style);

        mWheelViewHour.setExtraText("", Color.parseColor("#00558B"), 28, 70);
        mWheelViewHour.setLoop(true);
        // The wheel holds "1".."12" at positions 0..11, so hour h maps to (h+11)%12; for h of 12 or 0
        // this gives 11, and for 13 it gives 0.
        mWheelViewHour.setSelection((UserInfoData.mSelectedHour + 11) % 12);//设置初始化位置

        // ---------------分----------------------------------
        mWheelViewMin.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        mWheelViewMin.setSkin(WheelView.Skin.Holo); // Holo皮肤
        mWheelViewMin.setWheelData(createMin());  // 数据集合

        WheelView.WheelViewStyle styleMin = new WheelView.WheelViewStyle();
        styleMin.selectedTextColor = Color.parseColor("#00558B");
        styleMin.textColor = Color.parseColor("#00558B");
        styleMin.selectedTextSize = 20;
        mWheelViewMin.setStyle(styleMin);

        mWheelViewMin.setExtraText("", Color.parseColor("#00558B"), 28, 50);
        mWheelViewMin.setLoop(true);
        // The list runs "00".."59", so the position equals the minute: for example, 7 selects
        // "07".
        mWheelViewMin.setSelection(UserInfoData.mSelectedMin);//设置初始化位置

    }

    @Override
    protected void onResume() {
        // Re-enables saving when the screen comes back to the front.
        clickable = true;
        super.onResume();
    }

    public void initWeekdata() {
        // The string must have at least 8 characters, or the substring calls below throw. For
        // example, "00000010" highlights only tv_z2, whose index is 6.
        date = UserInfoData.mSelecteddate;
        timeclock.setDate(date);
        sb = new StringBuffer(date);
        if (date.substring(7, 8).equals("0")) {
            tv_z1.setBackgroundResource(R.mipmap.bg_clock_un);
        } else {
            tv_z1.setBackgroundResource(R.mipmap.bg_clock);
        }

        if (date.substring(6, 7).equals("0")) {
            tv_z2.setBackgroundResource(R.mipmap.bg_clock_un);
        } else {
            tv_z2.setBackgroundResource(R.mipmap.bg_clock);
        }

        if (date.substring(5, 6).equals("0")) {
            tv_z3.setBackgroundResource(R.mipmap.bg_clock_un);
        } else {
            tv_z3.setBackgroundResource(R.mipmap.bg_clock);
        }

        if (date.substring(4, 5).equals("0")) {
            tv_z4.setBackgroundResource(R.mipmap.bg_clock_un);
        } else {
            tv_z4.setBackgroundResource(R.mipmap.bg_clock);
        }

        if (date.substring(3, 4).equals("0")) {
            tv_z5.setBackgroundResource(R.mipmap.bg_clock_un);
        } else {
            tv_z5.setBackgroundResource(R.mipmap.bg_clock);
        }

        if (date.substring(2, 3).equals("0")) {
            tv_z6.setBackgroundResource(R.mipmap.bg_clock_un);
        } else {
            tv_z6.setBackgroundResource(R.mipmap.bg_clock);
        }

        if (date.substring(1, 2).equals("0")) {
            tv_z7.setBackgroundResource(R.mipmap.bg_clock_un);
        } else {
            tv_z7.setBackgroundResource(R.mipmap.bg_clock);
        }

    }

    @Override
    protected void initListener() {

        titleBar.btnLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // ------------------上下午滚轮------------------
        //滚动监听事件
        mWheelViewsxw.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The wheel text is stored as is, so the hour is "1".."12" and the minute is
                // "00".."59".
                mSelectedsxw = (String) o;
                timeclock.setSxw(mSelectedsxw);
            }
        });
        // ------------------时滚轮------------------
        //滚动监听事件
        mWheelViewHour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                mSelectedHour = (String) o;
                timeclock.setTime_h(mSelectedHour);
            }
        });
        //分滚轮
        mWheelViewMin.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                mSelectedMin = (String) o;
                timeclock.setTime_m(mSelectedMin);
            }
        });


        // ----------------------星期-------------------
        tv_z1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips character 7 and keeps the background and timeclock in step with it. The
                // other six day handlers do the same for their own index.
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
        // Deletes through onViewClicked, which also ends in a bracelet write.
        delete_clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked();
            }
        });

    }

    @Override
    protected void onTitleBarButtonClick(TitleBar.TitleBarButton titleBarButton) {
        setLeftButtonBack();
        // The right button is save. Any other button closes the screen without saving.
        if (titleBarButton == TitleBar.TitleBarButton.Right) {
            //防止重复点击
            if (clickable) {
                if (UserInfoData.isConnectDevice) {
                    // Cleared before sending. On success the activity finishes, so it is only
                    // reset on failure paths.
                    clickable = false;
                    // An empty or all-zero day string makes this a one-time alarm. chuLiYiCi sets
                    // its index to the next ringing date and time.
                    if (Tools.isStrEmpty(timeclock.getDate())) {
                        chuLiYiCi();
                    } else {
                        if (timeclock.getDate().equals("00000000")) {
                            chuLiYiCi();
                        }
                    }
                    // Runs for both repeating and one-time alarms.
                    saveLdtxData(timeclock);
                }
            }
        } else {
            clickable = true;
            finish();
        }
    }

    //删除闹钟
    public void onViewClicked() {
        // 判断点击时候手环是否连接  没连接的话弹吐丝
        if (UserInfoData.isConnectDevice) {
            // The deletion below matches entries against UserInfoData.mSelectedClocked, not
            // against this timestamp.
            timeclock.setclockindex(TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss"));
            clcok_setsource = (HashSet<String>) MyApplication.getInstance().getSpUtils().getStringSet(UserInfoData.userId + "TIME_CLOCK");
            try {
                // 删除第一个标识匹配的闹钟
                Iterator<String> iterator = clcok_setsource.iterator();
                while (iterator.hasNext()) {
                    String str = iterator.next();
                    Gson gson = new Gson();
                    new TimeClock();
                    if (gson.fromJson(str, TimeClock.class).getclockindex().equals(UserInfoData.mSelectedClocked)) {
                        iterator.remove();//foreach删除
                        break;
                    }
                }
            } catch (Exception e) {
                // On an exception, such as malformed stored JSON, the save button is re-enabled,
                // and the finally block still sends whatever the set holds.
                e.printStackTrace();
                clickable = true;
            } finally {
                // 将之前里面取出来的数据再重新写到闹钟页面上和手环上
                writeDataToBracelet(clcok_setsource);
            }

        } else {
            // With no device connected, neither storage nor the bracelet is touched.
            ToastUtils.showLongToast("手环没有连接，请连接手环");
        }
    }


    //----------------------上下午------------------------------
    private List<String> createsxw() {
        sxw_list = new ArrayList<>();
        sxw_list.add("上午");
        sxw_list.add("下午");
        return sxw_list;
    }

    /**
     * Holds "1".."12" at positions 0..11, matching the (h+11)%12 mapping used for the initial
     * selection.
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
        setViewTitle("编辑闹钟");
        setRightButton("存储");
    }

    /**
     * Zero-padded so that hour and minute strings keep a fixed width, which the string time
     * comparison in chuLiYiCi depends on.
     */
    private List<String> createMin() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                data.add("0" + i);
            } else {
                data.add("" + i);
            }
        }
        return data;
    }


    //判断是否发送信息给手环,如果闹钟状态为开 设置 或者发送空闹钟给手环
    public void saveLdtxData(TimeClock timeclock) {
        // Stored as "1" and parsed later into AlarmBean.setEnabled.
        timeclock.setStatus("1");// 默认为开启闹钟
        // 上午12点表示 0点，下午12点仍为12点
        if (timeclock.getTime_h().equals("12")) {
            if(timeclock.getSxw().equals("下午")) {
                timeclock.setTime_h("12");
            } else {
                timeclock.setTime_h("0");
            }
        }
        // A repeating alarm gets a fresh index from the current time. A one-time alarm keeps the
        // index chuLiYiCi built from its next ringing time.
        if (!timeclock.getDate().equals("00000000")) {
            timeclock.setclockindex(TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss"));
        }
        clcok_setsource = (HashSet<String>) MyApplication.getInstance().getSpUtils().getStringSet(UserInfoData.userId + "TIME_CLOCK");

        HashSet<String> clcok_setsource = this.clcok_setsource;
        // foreach循环remove()方法会报错
        Iterator<String> iterator = clcok_setsource.iterator();
        try {
            while (iterator.hasNext()) {
                String str = iterator.next();
                Gson gson = new Gson();
                new TimeClock();
                // The entry whose index equals the selected clock is replaced by the edited
                // clock's JSON in the same set.
                if (gson.fromJson(str, TimeClock.class).getclockindex().equals(UserInfoData.mSelectedClocked)) {
                    iterator.remove();//foreach删除
                    clcok_setsource.add(new Gson().toJson(timeclock));
                }
            }
        } catch (Exception e) {
            // A failure re-enables saving, and the finally block still writes the set out.
            clickable = true;
            e.printStackTrace();
        } finally {
            // 将之前里面取出来的数据再重新写到闹钟页面上和手环上
            writeDataToBracelet(clcok_setsource);
        }
    }


    /**
     * 将闹钟信息写到手环
     *
     * @param clcok_targetSource
     */
    public void writeDataToBracelet(HashSet<String> clcok_targetSource) {
        // The shared alarm list is rebuilt from scratch, so it mirrors exactly the set passed in.
        UserInfoData.alarmList.clear();

        for (Iterator<String> iterator = clcok_targetSource.iterator(); iterator.hasNext(); ) {
            String str = iterator.next();
            Gson gson = new Gson();
            TimeClock timeclock = new TimeClock();
            timeclock = gson.fromJson(str, TimeClock.class);
            AlarmBean alarmBean = new AlarmBean();

            // Converts the 12-hour form to 24-hour: "12" before noon gives 0 and any other hour is
            // kept; after noon, "12" stays 12 and the rest get 12 added. For example, "7" after
            // noon gives 19.
            if (timeclock.getSxw().equals("上午")) {
                // 12小时制转换为24小时制
                if (Integer.parseInt(timeclock.getTime_h().trim()) == 12) {
                    alarmBean.setHours(0);// 时
                } else {
                    alarmBean.setHours(Integer.parseInt(timeclock.getTime_h().trim()));// 时
                }
            } else {
                // 12小时制转换为24小时制
                if (Integer.parseInt(timeclock.getTime_h().trim()) == 12) {
                    alarmBean.setHours(12);// 时
                } else {
                    alarmBean.setHours(12 + Integer.parseInt(timeclock.getTime_h().trim()));// 时
                }
            }

            alarmBean.setMinutes(Integer.parseInt(timeclock.getTime_m().trim()));// 分
            // The repeat mode is derived from the eight-character day string through
            // Utils.bit2byte.
            alarmBean.setRepeatMode(Utils.bit2byte(timeclock.getDate()));
            // The status string "1" becomes 1, which enables the alarm.
            alarmBean.setEnabled(Integer.parseInt(timeclock.getStatus()));// 状态
            UserInfoData.alarmList.add(alarmBean);
        }

        // Fetched lazily, once per activity instance.
        if (sharkeyUtils == null) {
            sharkeyUtils = MyApplication.getInstance().getSharkeyUtils();
        }
        //检查目前闹钟值为空时 new个闹钟给手环
        if (UserInfoData.alarmList == null || UserInfoData.alarmList.size() == 0) {
            AlarmBean alarmBean = new AlarmBean();
            alarmBean.setEnabled(0);
            alarmBean.setHours(8);
            alarmBean.setMinutes(10);
            alarmBean.setRepeatMode((byte) 0);

            List<AlarmBean> list = new ArrayList<>();
            list.add(alarmBean);
            // If the send fails, this shows a toast, re-enables saving and returns without
            // persisting or closing, so storage keeps its previous set.
            if (!sharkeyUtils.setAlarm(list)) {
                ToastUtils.showShortToast("删除闹钟失败");
                clickable = true;
                return;
            }
        } else {
            if (!sharkeyUtils.setAlarm(UserInfoData.alarmList)) {
                ToastUtils.showShortToast("删除闹钟失败");
                clickable = true;
                return;
            }
        }

        // The set is persisted only after the bracelet accepts the list, and then the screen
        // closes.
        this.clcok_setsource = clcok_targetSource;
        MyApplication.getInstance().getSpUtils().put(UserInfoData.userId + "TIME_CLOCK", clcok_setsource);
        finish();
    }

    // 单次闹钟：以下次响铃的日期时间作为闹钟标识
    private void chuLiYiCi() {
        // A one-time alarm has no repeat days. Its identity comes from the date and time built
        // below.
        timeclock.setDate("00000000");
        String Hour = "";
        // The hour is built as two-digit 24-hour text. A single digit after noon gets 12 added
        // ("7" gives "19"), and a single digit before noon gets a leading zero ("7" gives "07").
        if (timeclock.getTime_h().length() == 1) {
            if (timeclock.getSxw().equals("下午")) {
                Hour = Integer.toString(Integer.parseInt(timeclock.getTime_h()) + 12);// 12小时翻译成24小时
            }  else {
                Hour = "0" + timeclock.getTime_h();
            }
        } else {
            // "12" before noon also rewrites time_h to "0", so the "12" check in saveLdtxData no
            // longer applies to it.
            if (timeclock.getTime_h().equals("12")) {
                if (timeclock.getSxw().equals("下午")) {
                    timeclock.setTime_h("12");
                    Hour = "12";
                } else {
                    timeclock.setTime_h("0");
                    Hour = "00";
                }
            } else {
                // "10" and "11" after noon become "22" and "23", and before noon they stay as they
                // are.
                if (timeclock.getSxw().equals("下午")) {
                    Hour = Integer.toString(Integer.parseInt(timeclock.getTime_h()) + 12);// 12小时翻译成24小时
                }  else {
                    Hour = timeclock.getTime_h();
                }
            }
        }

        // Builds "HH:mm:ss" using the current seconds. For example, 7:05 after noon, saved at
        // 18:30:42, gives "19:05:42".
        String time = Hour + ":" + (timeclock.getTime_m().length() == 1 ? "0" + timeclock.getTime_m() : timeclock.getTime_m()) + ":" + TimeUtils.getNowTimeString("ss");

        // 如果设定时间晚于当前时间，使用今日日期
        if (time.compareTo(TimeUtils.getNowTimeString("HH:mm:ss")) > 0) {
            String time_final = TimeUtils.getNowTimeString("yyyy-MM-dd") + " " + time;
            timeclock.setclockindex(time_final);
            // 否则使用明日日期 = 当前时间戳+ 24小时 的毫秒数
        } else {
            // Tomorrow is the current time plus 86,400,000 ms (24 × 60 × 60 × 1000), formatted as
            // a date and joined with the same time.
            String time_final = TimeUtils.date2String(TimeUtils.millis2Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000), "yyyy-MM-dd") + " " + time;
            timeclock.setclockindex(time_final);
        }
    }

    @Override
    protected void updateViews(boolean isRefresh) {

    }
}
