package com.brameza.synjonessportsbracelet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brameza.synjonessportsbracelet.api.bean.TimeClock;
import com.brameza.synjonessportsbracelet.module.device.AddAlarmView;
import com.brameza.synjonessportsbracelet.module.device.AlamListView;
import com.brameza.synjonessportsbracelet.module.device.DeviceMainFragment;
import com.brameza.synjonessportsbracelet.module.home.HomeActivity;
import com.brameza.synjonessportsbracelet.module.login.BindDeviceActivity;
import com.brameza.synjonessportsbracelet.module.login.DescriptionSBActivity;
import com.brameza.synjonessportsbracelet.module.login.DeviceInfoActivity;
import com.brameza.synjonessportsbracelet.module.mine.PersonInfoView;
import com.brameza.synjonessportsbracelet.module.mine.personinfo.PSetHeightActivity;
import com.brameza.synjonessportsbracelet.module.login.UserInfoData;
import com.google.gson.Gson;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import brameza.commerce.Campus;
import stubs.bracelet.Bracelet;

/** The jobs reached from the home screen of a user whose bracelet is bound and connected. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {
    private Bracelet bracelet;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        bracelet = Sports.setUp();
        Sports.bound();
        bracelet.setFirmware("V2.1.7");
        bracelet.setBattery(4);
    }

    @After
    public void tearDown() throws Exception {
        Sports.tearDown();
    }

    private DeviceMainFragment deviceTab() throws Exception {
        home = Sports.open(Sports.enter(Sports.BOUND_USER));
        Sports.waitFor(() -> UserInfoData.isConnectDevice);
        ((ViewGroup) home.findViewById(R.id.bottom_nav_sb)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceMainFragment) {
                final DeviceMainFragment tab = (DeviceMainFragment) f;
                Sports.waitFor(() -> Sports.text(tab.getView(), R.id.connecBtn).equals("断开连接"));
                return tab;
            }
        }
        throw new AssertionError("no device tab");
    }

    /** A tap after the module's one-second double-tap guard. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
    }

    static void pick(Activity screen, int wheel, int index) {
        ((WheelView<?>) screen.findViewById(wheel)).setSelection(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceInfoShowsTheFirmwareAndState() throws Exception {
        DeviceMainFragment tab = deviceTab();
        tab.getView().findViewById(R.id.iv_uimage).performClick();
        DeviceInfoActivity info = Sports.open(Sports.started(home, DeviceInfoActivity.class));
        assertEquals("2.1.7", Sports.text(info, R.id.tv_device_version_number));
        assertEquals("已连接", Sports.text(info, R.id.tv_device_conn_state));
    }

    @Test
    public void disconnectThenUnbindFromMyDevices() throws Exception {
        Sports.enter(Sports.BOUND_USER);
        BindDeviceActivity bind = Sports.open(BindDeviceActivity.class, new Intent());
        final RecyclerView mine = (RecyclerView) bind.findViewById(R.id.rlv_my_device);
        Sports.waitFor(() -> {
            mine.measure(0, 0);
            mine.layout(0, 0, 1000, 1000);
            return mine.getChildCount() == 1 && Sports.text(mine.getChildAt(0), R.id.tv_my_sharkey_state).equals("已连接");
        });
        mine.getChildAt(0).findViewById(R.id.tv_my_sharkey_delete).performClick();
        Sports.waitFor(() -> {
            mine.layout(0, 0, 1000, 1000);
            return Sports.text(mine.getChildAt(0), R.id.tv_my_sharkey_state).equals("未连接");
        });
        mine.getChildAt(0).findViewById(R.id.tv_my_sharkey_delete).performClick();
        Sports.waitFor(() -> Sports.server().profile("20180001").optString("mac").isEmpty());
        Sports.waitFor(() -> bind.findViewById(R.id.ll_show_my_devices).getVisibility() == View.GONE);
        assertNull(MyApplication.getInstance().getSpUtils().getString("json_my_sharkey"));
    }

    @Test
    public void heightSetLaterReachesTheServer() throws Exception {
        deviceTab();
        home.findViewById(R.id.btnRightImage).performClick();
        PersonInfoView settings = Sports.open(Sports.started(home, PersonInfoView.class));
        assertEquals("172", Sports.text(settings, R.id.sg_tv).replaceAll("\\D", ""));
        tap(settings.findViewById(R.id.rl_height));
        PSetHeightActivity height = Sports.open(Sports.started(settings, PSetHeightActivity.class));
        pick(height, R.id.wheel_view_height, 85);      // 185 cm
        tap(height.findViewById(R.id.btnRight));
        Sports.waitFor(height::isFinishing);
        assertEquals(185, Sports.server().profile("20180001").getInt("height"));
        assertEquals(185, UserInfoData.height);
    }

    @Test
    public void productPageShowsTheHostsSportsPage() throws Exception {
        home = Sports.open(Sports.enter(Sports.BOUND_USER));
        tap(home.findViewById(R.id.btnRightImage));
        DescriptionSBActivity page = Sports.open(Sports.started(home, DescriptionSBActivity.class));
        String url = Campus.server().baseUrl();
        assertEquals(url.substring(0, url.length() - 1),
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
    @Test
    public void addedAlarmReachesTheBraceletAndOthersKeepTheirSwitch() throws Exception {
        TimeClock off = new TimeClock();
        off.setSxw("上午");
        off.setTime_h("7");
        off.setTime_m("00");
        off.setDate("00011111");
        off.setStatus("0");
        off.setclockindex("2024-01-01 07:00:00");
        MyApplication.getInstance().getSpUtils().put("20180001TIME_CLOCK",
                Collections.singleton(new Gson().toJson(off)));
        DeviceMainFragment tab = deviceTab();
        tap(tab.getView().findViewById(R.id.nz_r));
        AlamListView list = Sports.open(Sports.started(home, AlamListView.class));
        tap(list.findViewById(R.id.btnRightImage));
        AddAlarmView add = Sports.open(Sports.started(list, AddAlarmView.class));
        pick(add, R.id.wheel_view_sxw, 1);       // 下午
        pick(add, R.id.wheel_view_hour, 6);      // 7
        pick(add, R.id.wheel_view_min, 30);
        add.findViewById(R.id.tv_z1).performClick();   // Monday
        add.findViewById(R.id.btnRight).performClick();
        Sports.waitFor(add::isFinishing);

        List<int[]> alarms = bracelet.getAlarms();
        assertEquals(2, alarms.size());
        int[] seven = alarms.get(0)[0] == 7 ? alarms.get(0) : alarms.get(1);
        int[] nineteen = alarms.get(0)[0] == 19 ? alarms.get(0) : alarms.get(1);
        assertArrayEquals(new int[]{7, 0, 0x1F, 0}, seven);
        assertArrayEquals(new int[]{19, 30, 0x01, 1}, nineteen);
        assertEquals(2, MyApplication.getInstance().getSpUtils().getStringSet("20180001TIME_CLOCK").size());
    }

    /** Alarms as the alarm screens store them. */
    private static void storeAlarms(TimeClock... alarms) {
        java.util.Set<String> set = new java.util.HashSet<>();
        for (TimeClock alarm : alarms) {
            set.add(new Gson().toJson(alarm));
        }
        MyApplication.getInstance().getSpUtils().put("20180001TIME_CLOCK", set);
    }

    private static TimeClock alarm(String sxw, String hour, String date, String status, String index) {
        TimeClock alarm = new TimeClock();
        alarm.setSxw(sxw);
        alarm.setTime_h(hour);
        alarm.setTime_m("05");
        alarm.setDate(date);
        alarm.setStatus(status);
        alarm.setclockindex(index);
        return alarm;
    }

    private AlamListView alarmList() throws Exception {
        DeviceMainFragment tab = deviceTab();
        tap(tab.getView().findViewById(R.id.nz_r));
        return Sports.open(Sports.started(home, AlamListView.class));
    }

    @Test
    public void oneShotAlarmEditedToNoonKeepsItsHour() throws Exception {
        storeAlarms(alarm("下午", "3", "00000000", "1", "2099-01-01 15:05:00"));
        AlamListView list = alarmList();
        android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.listView);
        rows.getAdapter().getView(0, null, rows).performClick();
        com.brameza.synjonessportsbracelet.module.device.EditAlarmView edit =
                Sports.open(Sports.started(list, com.brameza.synjonessportsbracelet.module.device.EditAlarmView.class));
        pick(edit, R.id.wheel_view_hour, 11);     // 12 (下午)
        edit.findViewById(R.id.btnRight).performClick();
        Sports.waitFor(edit::isFinishing);

        java.util.Set<String> stored = MyApplication.getInstance().getSpUtils().getStringSet("20180001TIME_CLOCK");
        assertEquals(1, stored.size());
        TimeClock noon = new Gson().fromJson(stored.iterator().next(), TimeClock.class);
        assertEquals(true, noon.getclockindex().matches("\\d{4}-\\d\\d-\\d\\d 12:05:\\d\\d"));
        assertArrayEquals(new int[]{12, 5, 0, 1}, bracelet.getAlarms().get(0));
    }

    @Test
    public void alarmSwitchRefusedByTheBraceletKeepsItsStoredState() throws Exception {
        storeAlarms(alarm("上午", "7", "00011111", "1", "2024-01-01 07:05:01"));
        AlamListView list = alarmList();
        android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.listView);
        android.widget.CompoundButton on = (android.widget.CompoundButton) rows.getAdapter().getView(0, null, rows).findViewById(R.id.sb);
        bracelet.failNext(0x21, new byte[]{0x01, 0x02});
        on.performClick();
        assertEquals(true, on.isChecked());
        java.util.Set<String> stored = MyApplication.getInstance().getSpUtils().getStringSet("20180001TIME_CLOCK");
        assertEquals(1, stored.size());
        assertEquals("1", new Gson().fromJson(stored.iterator().next(), TimeClock.class).getStatus());
    }

    @Test
    public void fifthAlarmIsRefused() throws Exception {
        storeAlarms(alarm("上午", "6", "00011111", "1", "2024-01-01 06:05:01"), alarm("上午", "7", "00011111", "1", "2024-01-01 07:05:01"),
                alarm("上午", "8", "00011111", "1", "2024-01-01 08:05:01"), alarm("上午", "9", "00011111", "1", "2024-01-01 09:05:01"));
        AlamListView list = alarmList();
        tap(list.findViewById(R.id.btnRightImage));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("亲，手环最多能存四条闹钟", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (Intent next; (next = shadowOf(list).getNextStartedActivity()) != null; ) {
            assertEquals(null, next.getComponent());         // only the system's permission requests
        }
    }
}
