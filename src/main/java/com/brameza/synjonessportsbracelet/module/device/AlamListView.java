/*
 * Shows the user's stored alarms as a sorted list and keeps the bracelet in step when an alarm is
 * switched on or off. Alarms are stored as JSON TimeClock strings in a string set saved under the
 * user id plus "TIME_CLOCK". initList parses them into ListItem rows, which MainListViewAdapter
 * renders. Toggling a row rewrites that alarm's JSON in the set, saves the set and pushes every
 * alarm to the device through writeDataToBracelet; if the device refuses, the switch, the row
 * status and the saved set are rolled back. Tapping a row or the add button passes the selection
 * through static UserInfoData fields to the edit or add screen, and onResume rebuilds the list on
 * return.
 */
package com.brameza.synjonessportsbracelet.module.device;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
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
import com.brameza.synjonessportsbracelet.widget.switchbutton.SwitchButton;
import com.garbebex.sharkey.sdk.api.comm.bean.AlarmBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

public class AlamListView extends BaseActivity {
    ListView listView;
    TitleBar titleBar;
    /**
     * Rows built from the stored set and sorted by ListItem.compareTo; every initData call
     * replaces this with a new list.
     */
    ArrayList<ListItem> mList;
    SharkeyUtils sharkeyUtils = null;
    /**
     * The live string set read in initList, holding one JSON TimeClock per alarm; the switch
     * handler edits it in place and saves it back.
     */
    HashSet<String> clocks;
    /**
     * Alarm count from the last initList. It keeps its previous value when no set is stored, and
     * the add button is refused once it reaches 4.
     */
    int clocklength = 0;

    @Override
    protected int attachLayoutRes() {
        return R.layout.alarmlist;
    }

    @Override
    protected void initViews() {

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        initTitleBar();

        initData();
    }

    public void initList() {
        clocks = (HashSet<String>) MyApplication.getInstance().getSpUtils().
                getStringSet(UserInfoData.userId + "TIME_CLOCK");
        // With no saved set the list stays empty and clocklength is left unchanged.
        if (clocks == null ) return;
        clocklength = clocks.size();
        // This has the same fixed-width yyyy-MM-dd HH:mm:ss layout as a clockindex, so a plain
        // string compare orders the two by time.
        String s = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss");
        for (String json : clocks) {
            Gson gson = new Gson();
            TimeClock timeClock = new TimeClock();
            timeClock = gson.fromJson(json, timeClock.getClass());
            ListItem listItem = new ListItem();
            listItem.setDate(changeWeekStr(timeClock.getDate()));
            listItem.setDatecode(timeClock.getDate());
            listItem.setAmPm(timeClock.getSxw());
            String time_m = timeClock.getTime_m();
            // Pads the minutes only, so time_h "7" and time_m "5" display as "7:05"; the hour
            // stays unpadded, which compareTo relies on.
            if (time_m.length() == 1) {
                time_m = "0" + time_m;
            }
            listItem.setTime(timeClock.getTime_h() + ":" + time_m);
            // A one-shot alarm whose clockindex time has passed is shown as off; this changes only
            // the parsed copy, not the stored JSON.
            if (timeClock.getDate().equals("00000000")) {
                if (timeClock.getclockindex().compareTo(s) <= 0) {
                    timeClock.setStatus("0");
                }
            }
            SwitchButton sb = new SwitchButton(this);
            listItem.setSwitchButton(sb);
            listItem.setStatus(timeClock.getStatus());
            listItem.setclockindex(timeClock.getclockindex());
            if (listItem.getstatus().equals("1")) {
                sb.setChecked(true);
            } else {
                sb.setChecked(false);
            }
            mList.add(listItem);
        }

        // Sorting happens once per rebuild; the adapter reads mList in this order by position.
        Collections.sort(mList);
    }

    /**
     * Turns an eight-character day code into a label. Characters are read right to left: strs[0]
     * is the last character (Monday) and strs[6] is the second (Sunday), so the first character is
     * never read. A code shorter than eight characters makes substring throw.
     */
    public String changeWeekStr(String weekStr) {
        String result = "";
        String[] strs = new String[7];
        for (int i = 0; i < 7; i++) {
            strs[i] = weekStr.substring((7 - i), (8 - i));
        }
        // All zeros means the alarm rings once, and the day checks below then add nothing.
        if (weekStr.equals("00000000")) {
            result = "只响一次";
        } else {
            // Preset patterns return a single word: "01111111" is every day, "00011111" is Monday
            // to Friday (the last five characters), and "01100000" is Saturday and Sunday.
            if (weekStr.equals("01111111")) {
                result = result + "每天";
                return result;
            }
            if (weekStr.equals("00011111")) {
                result = result + "工作日";
                return result;
            }
            if (weekStr.equals("01100000")) {
                result = result + "休息日";
                return result;
            }
        }
        // Any other code lists its days, each with a two-space prefix. For example, "00000101"
        // sets strs[0] and strs[2] and gives "  周一  周三".
        if (strs[0].equals("1")) {
            result += "  周一";
        }
        if (strs[1].equals("1")) {
            result += "  周二";
        }
        if (strs[2].equals("1")) {
            result += "  周三";
        }
        if (strs[3].equals("1")) {
            result += "  周四";
        }
        if (strs[4].equals("1")) {
            result += "  周五";
        }
        if (strs[5].equals("1")) {
            result += "  周六";
        }
        if (strs[6].equals("1")) {
            result += "  周日";
        }
        return result;

    }

    public void initData() {
        // A fresh list and adapter are built on each call, so the calls from initViews and again
        // from onResume both show the current stored set.
        mList = new ArrayList<ListItem>();
        listView = (ListView) findViewById(R.id.listView);
        initList();
        MainListViewAdapter adapter = new MainListViewAdapter();
        listView.setAdapter(adapter);
    }

    private void initTitleBar() {
        setLeftButtonBack();
        setLeftButtonImage(R.drawable.ic_title_back);
        setViewTitle("闹钟");
        setRightBtnVisible();
        setRightButtonImage(R.mipmap.ic_add);

        titleBar.btnLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlamListView.this.finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void updateViews(boolean isDataChange) {

    }

    @Override
    protected void onResume() {
        // Rebuilds on every resume so alarms added or edited on the other screens appear when the
        // user returns.
        initData();
        super.onResume();
    }

    class MainListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated for every position and convertView is not reused, so each
            // row gets a fresh holder and fresh listeners.
            View v = LayoutInflater.from(AlamListView.this).inflate(R.layout.alarm_item, null);
            final ListItemView listItemView = new ListItemView();
            final SwitchButton switchView = listItemView.switchView = (SwitchButton) v.findViewById(R.id.sb);
            listItemView.dateView = (TextView) v.findViewById(R.id.date_tv);
            listItemView.timeView = (TextView) v.findViewById(R.id.time_tv);
            listItemView.amPmView = (TextView) v.findViewById(R.id.sxw_tv);

            v.setTag(listItemView);
            final String date = mList.get(position).getDate();
            final String datecode = mList.get(position).getDatecode();
            final String sxw = mList.get(position).getAmPm();
            final String time = mList.get(position).getTime();
            if (mList.get(position).getstatus().equals("1")) {
                switchView.setChecked(true);
            } else {
                switchView.setChecked(false);
            }

            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The device helper is fetched lazily and cached in the activity field, which
                    // writeDataToBracelet also uses.
                    if(sharkeyUtils == null) {
                        sharkeyUtils = MyApplication.getInstance().getSharkeyUtils();
                    }
                    // Any connection status other than 1 counts as disconnected: the switch is set
                    // back and nothing is stored or sent.
                    if (sharkeyUtils.getConnStatus() != 1){
                        ToastUtils.showLongToast("连接已断开,设置无效");
                        switchView.setChecked(!isChecked);
                        return;
                    }

                    if (isChecked) {
                        mList.get(position).setStatus("1");
                    } else {
                        mList.get(position).setStatus("0");
                    }
                    UserInfoData.mSelectedClocked = mList.get(position).getclockindex();
                    // This copy of the set, taken before any edit, is what gets restored if the
                    // device rejects the change.
                    final HashSet<String> before = new HashSet<String>(clocks);
                    try {
                        //更新此闹钟状态
                        Iterator<String> ite = clocks.iterator();
                        String s = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss");
                        while (ite.hasNext()) {
                            String json = ite.next();
                            Gson gson = new Gson();
                            TimeClock timeClock = new TimeClock();
                            timeClock = gson.fromJson(json, timeClock.getClass());
                            // Expired one-shot alarms are marked off in the parsed copy, but only
                            // the entry that matches the row is serialized back.
                            if (timeClock.getDate().equals("00000000")) {
                                if (timeClock.getclockindex().compareTo(s) <= 0) {
                                    timeClock.setStatus("0");
                                }
                            }
                            // The row's clockindex identifies its JSON entry, which is removed and
                            // re-added with the row's new status.
                            if (timeClock.getclockindex().equals(UserInfoData.mSelectedClocked)) {
                                if (timeClock.getDate().equals("00000000")) {//一次性闹钟
                                    // Re-arming a one-shot alarm moves its clockindex to the next
                                    // occurrence, and that value also becomes its new key in the
                                    // set.
                                    chuLiYiCi(timeClock);
                                }
                                timeClock.setStatus(mList.get(position).getstatus());
                                ite.remove();
                                Gson gs = new Gson();
                                String str = gs.toJson(timeClock);
                                clocks.add(str);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Saving and sending run in finally, so they still happen if parsing an
                        // entry throws.
                        MyApplication.getInstance().getSpUtils().put(UserInfoData.userId + "TIME_CLOCK", clocks);
                        //手环重设置闹钟
                        writeDataToBracelet(clocks, switchView, isChecked);
                        // A mismatch means the device refused the change: the pre-edit set, the
                        // row's previous status and the stored copy are all put back.
                        if (switchView.isChecked() != isChecked) {
                            clocks.clear();
                            clocks.addAll(before);
                            mList.get(position).setStatus(isChecked ? "0" : "1");
                            MyApplication.getInstance().getSpUtils().put(UserInfoData.userId + "TIME_CLOCK", clocks);
                        }
                    }
                }
            });

            listItemView.amPmView.setText(sxw);
            listItemView.timeView.setText(time);
            listItemView.dateView.setText(date);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The time is "h:mm" as built in initList, so style[0] is the hour and
                    // style[1] the minutes. EditAlarmView receives these through the static
                    // UserInfoData fields rather than intent extras.
                    String[] style = time.split(":");
                    UserInfoData.mSelectedClocked = mList.get(position).getclockindex();
                    //闹钟数据
                    UserInfoData.mSelecteddate = datecode;//闹钟日期代码
                    UserInfoData.mSelectedHour = Integer.parseInt(style[0]);
                    UserInfoData.mSelectedMin = Integer.parseInt(style[1]);
                    UserInfoData.mSelectedsxw = sxw;
                    Intent intent = new Intent(AlamListView.this, EditAlarmView.class);
                    startActivity(intent);
                }
            });
            return v;
        }
    }

    /**
     * Holder for one row's views, attached to the row as its tag.
     */
    class ListItemView { //自定义控件集合
        TextView dateView;
        TextView timeView;
        TextView amPmView;
        SwitchButton switchView;
    }

    @Override
    protected void onTitleBarButtonClick(TitleBar.TitleBarButton button) {//设置标题栏事件
        if (button == TitleBar.TitleBarButton.Right) {
            // The limit of four counts alarms as of the latest rebuild, and Tools.isFastClick
            // decides whether this click may open the add screen.
            if (clocklength < 4) {
                if (Tools.isFastClick()) {//快速点击
                    Intent intent = new Intent(AlamListView.this, AddAlarmView.class);
                    startActivity(intent);
                }
            } else {
                ToastUtils.showLongToast("亲，手环最多能存四条闹钟");
            }

        } else {
            finish();
        }
    }

    /**
     * One display row: date holds the label from changeWeekStr, date_code keeps the raw day code,
     * and clockindex identifies the stored alarm.
     */
    class ListItem implements Comparable<ListItem> {//自定义列表节点
        private SwitchButton switchButton;
        private String date;
        private String date_code;
        private String time;
        private String amPm;
        private String status;
        private String clockindex;

        public ListItem() {

        }

        /**
         * This constructor leaves date_code and clockindex null.
         */
        public ListItem(SwitchButton switchButton, String date, String time, String amPm, String status) {
            this.switchButton = switchButton;
            this.date = date;
            this.time = time;
            this.amPm = amPm;
            this.status = status;
        }

        public String getclockindex() {
            return this.clockindex;
        }

        public void setclockindex(String clockindex) {
            this.clockindex = clockindex;
        }

        public SwitchButton getSwitchButton() {
            return this.switchButton;
        }

        public void setSwitchButton(SwitchButton switchButton) {
            this.switchButton = switchButton;
        }

        public String getDatecode() {
            return this.date_code;
        }

        public void setDatecode(String date_code) {
            this.date_code = date_code;
        }


        public String getDate() {
            return this.date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return this.time;
        }

        public String getstatus() {
            return this.status;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAmPm() {
            return this.amPm;
        }

        public void setAmPm(String amPm) {
            this.amPm = amPm;
        }

        @Override
        public int compareTo(ListItem another) {

            // Rows are grouped by the am/pm word first. "上午" (U+4E0A) sorts before "下午" (U+4E0B)
            // as text, so morning rows come first.
            int i = this.amPm.compareTo(another.amPm);
            if (i == 0) {
                // Inside either group, 12 o'clock sorts before 1-11, because the hour goes 12, 1,
                // 2, and so on.
                if (another.amPm.equals("下午") || another.amPm.equals("上午")) {
                    if (this.time.contains("12:") && !another.time.contains("12:")) {
                        return -1;
                    } else if (!this.time.contains("12:") && another.time.contains("12:")) {
                        return 1;
                    }
                }
                // Hours are unpadded, so a shorter string has a one-digit hour and sorts earlier:
                // "9:30" comes before "11:00". Strings of equal length compare as text, so "10:05"
                // comes before "11:00".
                if (this.time.length() > another.time.length()) {
                    return 1;
                } else if (this.time.length() < another.time.length()) {
                    return -1;
                }
                int j = this.time.compareTo(another.time);
                return j;
            }
            return i;

        }
    }

    /**
     * Sets a one-shot alarm's clockindex to its next firing as "yyyy-MM-dd HH:mm:ss": today if
     * that time is still ahead, otherwise tomorrow.
     */
    private void chuLiYiCi(TimeClock timeClock) {
        timeClock.setDate("00000000");
        String hm_code = "";
        // Builds a two-digit 24-hour hour: a one-digit afternoon hour adds 12 ("3" becomes "15"),
        // and a one-digit morning hour gets a leading zero ("7" becomes "07").
        if (timeClock.getTime_h().length() == 1) {
            //介于1和9
            if (timeClock.getSxw().equals("下午")) {
                hm_code = Integer.toString((Integer.parseInt(timeClock.getTime_h()) + 12));
            } else {
                hm_code = "0" + timeClock.getTime_h();
            }

        } else if (timeClock.getTime_h().equals("12")) {
            // Twelve stays 12 in the afternoon and becomes 0 in the morning. The morning case also
            // rewrites time_h to "0", which is saved with the alarm and padded to "00" here.
            if (timeClock.getSxw().equals("下午")) {
                timeClock.setTime_h("12");
            } else {
                timeClock.setTime_h("0");
            }
            hm_code = timeClock.getTime_h().length() == 1 ? "0" + timeClock.getTime_h() : timeClock.getTime_h();
        } else {
            // Any other two-digit hour adds 12 in the afternoon, so "11" becomes "23".
            if (timeClock.getSxw().equals("下午")) {
                hm_code = Integer.toString((Integer.parseInt(timeClock.getTime_h()) + 12));
            } else {
                hm_code = timeClock.getTime_h();
            }

        }
        hm_code += ":";
        if (timeClock.getTime_m().length() == 1) {
            hm_code += "0" + timeClock.getTime_m() + ":";
        } else {
            hm_code += timeClock.getTime_m() + ":";
        }
        // The current seconds are appended so that hour and minute decide the comparison. An alarm
        // for the current minute is never ahead of now and moves to tomorrow.
        hm_code += TimeUtils.getNowTimeString("ss");
        if (hm_code.compareTo(TimeUtils.getNowTimeString("HH:mm:ss")) > 0) {
            String d1 = TimeUtils.getNowTimeString("yyyy-MM-dd");
            d1 += " " + hm_code;
            timeClock.setclockindex(d1);
        } else {
            // Tomorrow is now plus 86,400,000 milliseconds (24 hours), formatted as a date.
            Date d = TimeUtils.millis2Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24);
            String d1 = TimeUtils.date2String(d, "yyyy-MM-dd");
            d1 += " " + hm_code;
            timeClock.setclockindex(d1);
        }
    }

    /**
     * Rebuilds the shared UserInfoData.alarmList from every stored alarm and sends the whole list
     * in one setAlarm call.
     */
    public void writeDataToBracelet(HashSet<String> clocks, SwitchButton switchButton, boolean isChecked) {

        UserInfoData.alarmList.clear();
        Iterator<String> ite = clocks.iterator();
        while (ite.hasNext()) {
            String json = ite.next();
            Gson gson = new Gson();
            TimeClock timeClock = new TimeClock();
            timeClock = gson.fromJson(json, timeClock.getClass());
            AlarmBean alarmBean = new AlarmBean();
            // Converts 12-hour time to 24-hour time: morning 12 becomes 0, afternoon 12 stays 12,
            // and any other afternoon hour adds 12, so 下午 7 becomes 19.
            if (timeClock.getSxw().equals("上午")) {
                if (Integer.parseInt(timeClock.getTime_h().trim()) == 12) {
                    alarmBean.setHours(0);
                } else {
                    alarmBean.setHours(Integer.parseInt(timeClock.getTime_h().trim()));
                }
            } else {
                if (Integer.parseInt(timeClock.getTime_h().trim()) == 12) {
                    alarmBean.setHours(12);
                } else {
                    alarmBean.setHours(12 + Integer.parseInt(timeClock.getTime_h().trim()));
                }
            }
            alarmBean.setMinutes(Integer.parseInt(timeClock.getTime_m().trim()));
            // The raw day code goes through Utils.bit2byte to give the repeat mode, and the status
            // string "1" or "0" becomes the enabled flag.
            alarmBean.setRepeatMode(Utils.bit2byte(timeClock.getDate()));
            alarmBean.setEnabled(Integer.parseInt(timeClock.getStatus()));
            UserInfoData.alarmList.add(alarmBean);
        }
        if(sharkeyUtils == null) {
            sharkeyUtils = MyApplication.getInstance().getSharkeyUtils();
        }
        // An empty set sends nothing to the device, so in that case the switch is never flipped
        // back.
        if (UserInfoData.alarmList != null && UserInfoData.alarmList.size() != 0) {
            if (!sharkeyUtils.setAlarm(UserInfoData.alarmList)) {
                ToastUtils.showShortToast("设置闹钟失败");
                // When the device rejects the alarms, the switch is flipped back, and the caller
                // restores the stored status.
                switchButton.setChecked(!isChecked);
            }
        }
    }
}
