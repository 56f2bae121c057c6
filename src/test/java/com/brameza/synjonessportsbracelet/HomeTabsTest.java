package com.brameza.synjonessportsbracelet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.brameza.synjonessportsbracelet.module.device.DeviceMainFragment;
import com.brameza.synjonessportsbracelet.module.health.FragmentSleepContent;
import com.brameza.synjonessportsbracelet.module.health.FragmentSleepMain;
import com.brameza.synjonessportsbracelet.module.health.FragmentSportContent;
import com.brameza.synjonessportsbracelet.module.health.FragmentSportMain;
import com.brameza.synjonessportsbracelet.module.health.WeekSleepDetailsActivity;
import com.brameza.synjonessportsbracelet.module.health.WeekSportsDetailsActivity;
import com.brameza.synjonessportsbracelet.module.home.HomeActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.bracelet.Bracelet;

/** The home tabs and the week details, after a sync with the bracelet. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private Bracelet bracelet;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        bracelet = Sports.setUp();
        Sports.bound();
        bracelet.setSteps(8000, 7001, 6002, 5003, 4004, 3005, 2006);
        bracelet.setBattery(2);
        byte[] night = new byte[300];
        for (int i = 0; i < night.length; i++) {
            night[i] = (byte) (i < 20 ? 0 : i < 200 ? 1 : 2);
        }
        bracelet.setSleep(23 * 60, night);
        home = Sports.open(Sports.enter(Sports.BOUND_USER));
    }

    @After
    public void tearDown() throws Exception {
        Sports.tearDown();
    }

    /** The page of a tab's pager whose day argument is day. */
    private static Fragment page(Fragment tab, String key, int day) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt(key, -1) == day) {
                return f;
            }
        }
        throw new AssertionError("no page " + day);
    }

    private <T extends Fragment> T tab(Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private void clickTab(int position) {
        ((ViewGroup) home.findViewById(R.id.bottom_nav_sb)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void threeTabsShowTodaysStepsLastNightsSleepAndTheBracelet() throws Exception {
        final Fragment today = page(tab(FragmentSportMain.class), "date_key_for_sport", 6);
        Sports.waitFor(() -> Sports.text(today.getView(), R.id.tv_pedo).equals("8000"));
        assertEquals("8000", Sports.text(today.getView(), R.id.tv_target_step));

        clickTab(1);
        final Fragment lastNight = page(tab(FragmentSleepMain.class), "date_key_for_sleep", 6);
        // 280 minutes asleep, 100 of them deep
        Sports.waitFor(() -> Sports.text(lastNight.getView(), R.id.tv_total_sleep).equals("4.67"));
        assertEquals("1.67", Sports.text(lastNight.getView(), R.id.tv_deep_sleep));

        clickTab(2);
        final DeviceMainFragment device = tab(DeviceMainFragment.class);
        Sports.waitFor(() -> Sports.text(device.getView(), R.id.connecBtn).equals("断开连接"));
        assertEquals("50%", Sports.text(device.getView(), R.id.dianliangTv));
        assertEquals("Sharkey-01", Sports.text(device.getView(), R.id.deviceNameTv));
    }

    @Test
    public void weekDetailsSumTheWeekAndChartIt() throws Exception {
        final Fragment today = page(tab(FragmentSportMain.class), "date_key_for_sport", 6);
        Sports.waitFor(() -> Sports.text(today.getView(), R.id.tv_pedo).equals("8000"));
        tab(FragmentSportMain.class).getView().findViewById(R.id.tv_week_detail).performClick();
        WeekSportsDetailsActivity sports = Sports.open(Sports.started(home, WeekSportsDetailsActivity.class));
        final LineChart line = (LineChart) sports.findViewById(R.id.line_chart);
        Sports.waitFor(() -> line.getData() != null);
        float steps = 0;
        for (com.github.mikephil.charting.data.Entry e : line.getData().getDataSets().get(0).getValues()) {
            steps += e.getY();
        }
        assertEquals(Float.parseFloat(Sports.text(sports, R.id.tv_pedo_week)), steps, 0.5f);
        assertTrue(steps > 0);

        clickTab(1);
        tab(FragmentSleepMain.class).getView().findViewById(R.id.tv_week_detail).performClick();
        WeekSleepDetailsActivity sleep = Sports.open(Sports.started(home, WeekSleepDetailsActivity.class));
        final BarChart bars = (BarChart) sleep.findViewById(R.id.bar_chart);
        Sports.waitFor(() -> bars.getData() != null);
        assertEquals(2, bars.getData().getDataSets().size());
    }
}
