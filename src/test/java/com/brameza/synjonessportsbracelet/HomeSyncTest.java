package com.brameza.synjonessportsbracelet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brameza.synjonessportsbracelet.module.bean.SQLSleepBean;
import com.brameza.synjonessportsbracelet.module.home.HomeActivity;
import com.brameza.synjonessportsbracelet.utils.TimeUtils;
import com.example.greendaodemo.dao.DaoSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.bracelet.Bracelet;

/** Home sync: a user with a bound bracelet enters; 7 days of steps and sleep reach the DB and the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeSyncTest {
    private Bracelet bracelet;

    @Before
    public void setUp() throws Exception {
        bracelet = Sports.setUp();
    }

    @After
    public void tearDown() throws Exception {
        Sports.tearDown();
    }

    @Test
    public void boundUserSyncsTheBraceletIntoTheDbAndUploads() throws Exception {
        Sports.bound();
        bracelet.setSteps(8000, 7001, 6002, 5003, 4004, 3005, 2006);
        HomeActivity home = Sports.open(Sports.enter(Sports.BOUND_USER));

        final DaoSession db = MyApplication.getInstance().getDaoSession();
        final Long today = TimeUtils.date2Long(TimeUtils.getTheDateBeforeStr(0, "yyyy-MM-dd"));
        Sports.waitFor(() -> db.getSQLSportBeanDao().load(today) != null);
        assertEquals(8000, db.getSQLSportBeanDao().load(today).getStep());
        // the clock was set on connecting
        assertNotNull(bracelet.getClock());
        // the days before today go up once a day
        final String yesterday = TimeUtils.getTheDateBeforeStr(1, "yyyy-MM-dd");
        Sports.waitFor(() -> Sports.server().day("20180001", yesterday).optString("totalSportSteps").equals("7001"));
        // the server's history filled the days the bracelet does not hold
        Long twoDaysAgo = TimeUtils.date2Long(TimeUtils.getTheDateBeforeStr(2, "yyyy-MM-dd"));
        Sports.waitFor(() -> db.getSQLSleepBeanDao().load(twoDaysAgo) != null);
        SQLSleepBean sleep = db.getSQLSleepBeanDao().load(twoDaysAgo);
        assertEquals(6.0f, sleep.getTotalSleep(), 0.001f);
    }

    @Test
    public void refusedStepQueryIsReadAgainOnTheNextSync() throws Exception {
        Sports.bound();
        bracelet.setSteps(8000, 7001, 6002, 5003, 4004, 3005, 2006);
        bracelet.failNext(0x03, new byte[]{0x01, 0x02});
        HomeActivity home = Sports.open(Sports.enter(Sports.BOUND_USER));
        // the sleep query still follows the refused step query
        Sports.waitFor(() -> bracelet.received(0x17) >= 1);
        final DaoSession db = MyApplication.getInstance().getDaoSession();
        final Long today = TimeUtils.date2Long(TimeUtils.getTheDateBeforeStr(0, "yyyy-MM-dd"));
        android.app.AlarmManager alarms = (android.app.AlarmManager) home.getSystemService(android.content.Context.ALARM_SERVICE);
        org.robolectric.Shadows.shadowOf(alarms).getNextScheduledAlarm().operation.send();
        Sports.waitFor(() -> db.getSQLSportBeanDao().load(today) != null && db.getSQLSportBeanDao().load(today).getStep() == 8000);
        final String yesterday = TimeUtils.getTheDateBeforeStr(1, "yyyy-MM-dd");
        Sports.waitFor(() -> Sports.server().day("20180001", yesterday).optString("totalSportSteps").equals("7001"));
    }

    @Test
    public void refusedPermissionsCloseHome() throws Exception {
        HomeActivity home = Sports.open(Sports.enter(Sports.BOUND_USER));
        home.onRequestPermissionsResult(10086, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals(true, home.isFinishing());
    }

    @Test
    public void hourlyAlarmRefillsTheDaysWithoutData() throws Exception {
        Sports.bound();
        HomeActivity home = Sports.open(Sports.enter(Sports.BOUND_USER));
        final DaoSession db = MyApplication.getInstance().getDaoSession();
        final Long longAgo = TimeUtils.date2Long(TimeUtils.getTheDateBeforeStr(20, "yyyy-MM-dd"));
        Sports.waitFor(() -> "20180001".equals(MyApplication.getInstance().getSpUtils().getString("has_query_sport_and_sleep_data_userid")));
        assertEquals(null, db.getSQLSportBeanDao().load(longAgo));

        android.app.AlarmManager alarms = (android.app.AlarmManager) home.getSystemService(android.content.Context.ALARM_SERVICE);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm hourly = org.robolectric.Shadows.shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(60 * 60 * 1000L, hourly.interval);
        hourly.operation.send();
        Sports.waitFor(() -> db.getSQLSportBeanDao().load(longAgo) != null);
        assertEquals(0, db.getSQLSportBeanDao().load(longAgo).getStep());
    }
}
