/*
 * Shows one week of sleep records as per-week deep and light totals, per-day averages and a
 * two-series grouped bar chart, with the week chosen by an integer argument from 0 (three weeks
 * back) to 3 (the current week). The flow goes initData, then a greenDAO range query on
 * SQLSleepBeanDao, then showSleepData, which sums on the calling thread and posts text and chart
 * updates to the UI thread through initBarChar. initDataEmpty runs the same query but goes through
 * showSleepDataEmpty and initBarCharEmpty to redraw the chart with zero bars. Loads run on new
 * background threads when the page becomes visible or its activity is created, and on the main
 * thread when an EventBus Message with what 10092 arrives. The isVisible flag and mActivity decide
 * whether a load may start.
 */
package com.brameza.synjonessportsbracelet.module.health;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.greendaodemo.dao.SQLSleepBeanDao;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.brameza.synjonessportsbracelet.MyApplication;
import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.module.bean.SQLSleepBean;
import com.brameza.synjonessportsbracelet.module.util.BarChartUtils;
import com.brameza.synjonessportsbracelet.utils.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.query.QueryBuilder;

public class FragmentWeekSleepDetialContent extends Fragment {
    private Activity mActivity;
    private View view;
    /**
     * Week selector read from the arguments: 0, 1 and 2 pick the weeks three, two and one week
     * before the current one, 3 picks the current week, and any other value makes both loaders do
     * nothing.
     */
    private int date;
    /**
     * Mirrors the last value given to setUserVisibleHint, so onActivityCreated can load data only
     * for the page that is already showing.
     */
    private boolean isVisible;//是否可见
    private TextView tvSleepWeekDeep;
    private TextView tvSleepWeekLight;
    private TextView tvSleepTotalPerDay;
    private TextView tvSleepDeepPerDay;
    private TextView tvSleepLightPerDay;
    private BarChart barChart;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Needs an arguments Bundle set before the fragment is created; a missing key reads as 0,
        // which selects the week three weeks back.
        date = getArguments().getInt("date_key_for_sleep_detail");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // With a null root the layout's root layout params are not applied; the view is kept in a
        // field because initView looks up every widget from it.
        view = inflater.inflate(R.layout.fragment_week_sleep_detail_content, null);
        initView();
        initListener();
        // Registration is paired with the unregister in onDestroyView, so events are delivered
        // only while the view and its widgets exist.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        new Thread(new Runnable() {
            @Override
            public void run() {

            }
        }).start();
    }

    /**
     * 收到消息后重新查询并显示数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        // Only message code 10092 triggers a reload; because of ThreadMode.MAIN, that reload's
        // database query runs on the main thread.
        switch (message.what) {
            case 10092:
                initData();
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a visibility hint that arrived before attach, when onVisible returned early
        // because mActivity was still null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isVisible) {
                    initData();
                }
            }
        }).start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the background threads can post UI work through runOnUiThread; this assumes the
        // host context is an Activity.
        this.mActivity = (Activity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters here, not in onDestroy, to match the register call in onCreateView, which
        // runs again each time the view is recreated.
        EventBus.getDefault().unregister(this);
    }

    public Activity getMyActivity() {
        return mActivity;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visible pages query and draw real data, while hidden pages redraw their chart with
        // zeros; both happen on a new thread.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInVisible();
        }

    }

    private void onVisible() {
        // The hint can arrive before onAttach, and at that point there is no activity to post UI
        // updates to, so nothing is loaded.
        if (mActivity == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }).start();

    }

    private void onInVisible() {
        if (mActivity == null) {
            return;
        }
        // Still queries the database, because showSleepDataEmpty does nothing for an empty result
        // and so leaves a chart that had no records unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initDataEmpty();
            }
        }).start();
    }


    /**
     * 查询数据库
     * 显示数据
     */
    private void initData() {
        //获取系统当前时间，并且转化为Date
        long currentTime = System.currentTimeMillis();
        // Builds the week range from the current time, runs the query and hands the rows to
        // showSleepData; it runs on whatever thread calls it.
        Date currentDate = TimeUtils.millis2Date(currentTime);
        //获取一周的第几天
        int weekIndex = TimeUtils.getWeekIndex(currentDate);
        //获得本周一的时间
        long weekMondayTime = currentTime - (weekIndex - 1) * 24 * 60 * 60 * 1000;
        // The day that is weekIndex - 1 days before today is treated as this week's Monday. With
        // weekIndex 3, it is two days earlier.
        Date weekMonday = TimeUtils.millis2Date(weekMondayTime);
        // The current week's last day, 7 - weekIndex days ahead. With weekIndex 3 that is 4 days
        // ahead, so Monday through Sunday spans 7 days.
        Date weekSunday = TimeUtils.millis2Date(currentTime + (7 - weekIndex) * 24 * 60 * 60 * 1000);
        //查询数据库
        QueryBuilder<SQLSleepBean> query = MyApplication.getInstance().getDaoSession().getSQLSleepBeanDao().queryBuilder();
        Long mondayLongTime;
        Long sundayLongTime;
        // Every case offsets the same weekMondayTime by whole days, so the four pages show
        // consecutive weeks and do not overlap.
        switch (this.date) {
            case 0:
                //设置查询日期
                Date mondayTime = TimeUtils.millis2Date(weekMondayTime - 15 * 24 * 60 * 60 * 1000);
                // Lower bound is weekMondayTime minus 21 days, the Monday three weeks back, and
                // the upper bound (minus 15 days) is that week's Sunday, giving a 7-day window.
                String monday = TimeUtils.date2String(TimeUtils.millis2Date(weekMondayTime - 21 * 24 * 60 * 60 * 1000), "yyyy-MM-dd");
                String sunday = TimeUtils.date2String(mondayTime, "yyyy-MM-dd");
                // Formatting to yyyy-MM-dd and converting back drops the time of day, so both
                // bounds are day values and the inclusive ge/le filter matches whole days.
                mondayLongTime = TimeUtils.date2Long(monday);
                sundayLongTime = TimeUtils.date2Long(sunday);
                //查询条件：日期在 mondayLongTime 与 sundayLongTime 之间
                query.where(query.and(SQLSleepBeanDao.Properties.DateLong.ge(mondayLongTime), SQLSleepBeanDao.Properties.DateLong.le(sundayLongTime)))
                        .orderAsc(SQLSleepBeanDao.Properties.DateLong);
                // Rows come back in ascending DateLong order, and initBarChar relies on that order
                // to place the first record in bar slot 0.
                List<SQLSleepBean> feb = query.list();
                //显示数据
                showSleepData(feb);
                break;
            case 1:
                //设置查询日期
                mondayTime = TimeUtils.millis2Date(weekMondayTime - 8 * 24 * 60 * 60 * 1000);
                // Minus 14 days gives the Monday two weeks back, and minus 8 days gives that
                // week's Sunday.
                monday = TimeUtils.date2String(TimeUtils.millis2Date(weekMondayTime - 14 * 24 * 60 * 60 * 1000), "yyyy-MM-dd");
                sunday = TimeUtils.date2String(mondayTime, "yyyy-MM-dd");
                mondayLongTime = TimeUtils.date2Long(monday);
                sundayLongTime = TimeUtils.date2Long(sunday);
                //查询条件：日期在 mondayLongTime 与 sundayLongTime 之间
                query.where(query.and(SQLSleepBeanDao.Properties.DateLong.ge(mondayLongTime), SQLSleepBeanDao.Properties.DateLong.le(sundayLongTime)))
                        .orderAsc(SQLSleepBeanDao.Properties.DateLong);
                List<SQLSleepBean> mar = query.list();

                showSleepData(mar);
                break;
            case 2:
                //设置查询日期
                mondayTime = TimeUtils.millis2Date(weekMondayTime - 1 * 24 * 60 * 60 * 1000);
                // Minus 7 days gives last week's Monday, and minus 1 day gives the Sunday just
                // before this week's Monday.
                monday = TimeUtils.date2String(TimeUtils.millis2Date(weekMondayTime - 7 * 24 * 60 * 60 * 1000), "yyyy-MM-dd");
                sunday = TimeUtils.date2String(mondayTime, "yyyy-MM-dd");
                mondayLongTime = TimeUtils.date2Long(monday);
                sundayLongTime = TimeUtils.date2Long(sunday);
                //查询条件：日期在 mondayLongTime 与 sundayLongTime 之间
                query.where(query.and(SQLSleepBeanDao.Properties.DateLong.ge(mondayLongTime), SQLSleepBeanDao.Properties.DateLong.le(sundayLongTime)))
                        .orderAsc(SQLSleepBeanDao.Properties.DateLong);
                List<SQLSleepBean> apr = query.list();

                showSleepData(apr);
                break;
            case 3:
                //设置查询日期
                monday = TimeUtils.date2String(weekMonday, "yyyy-MM-dd");
                sunday = TimeUtils.date2String(weekSunday, "yyyy-MM-dd");
                mondayLongTime = TimeUtils.date2Long(monday);
                sundayLongTime = TimeUtils.date2Long(sunday);
                //查询条件：日期在 mondayLongTime 与 sundayLongTime 之间
                query.where(query.and(SQLSleepBeanDao.Properties.DateLong.ge(mondayLongTime), SQLSleepBeanDao.Properties.DateLong.le(sundayLongTime)))
                        .orderAsc(SQLSleepBeanDao.Properties.DateLong);
                List<SQLSleepBean> may = query.list();

                showSleepData(may);
                break;
            default:
                break;
        }

    }

    /**
     * 查询数据库
     * 显示空数据
     */
    private void initDataEmpty() {
        //获取系统当前时间，并且转化为Date
        long currentTime = System.currentTimeMillis();
        // Computes the same week ranges as initData, so the zero chart is drawn for the same
        // window that the page would otherwise show.
        Date currentDate = TimeUtils.millis2Date(currentTime);
        //获取一周的第几天
        int weekIndex = TimeUtils.getWeekIndex(currentDate);
        //获得本周一的时间
        long weekMondayTime = currentTime - (weekIndex - 1) * 24 * 60 * 60 * 1000;
        Date weekMonday = TimeUtils.millis2Date(weekMondayTime);
        Date weekSunday = TimeUtils.millis2Date(currentTime + (7 - weekIndex) * 24 * 60 * 60 * 1000);
        //查询数据库
        QueryBuilder<SQLSleepBean> query = MyApplication.getInstance().getDaoSession().getSQLSleepBeanDao().queryBuilder();
        Long mondayLongTime;
        Long sundayLongTime;
        // Only the final handler differs from initData: the rows are used only for their count and
        // are passed to showSleepDataEmpty.
        switch (this.date) {
            case 0:
                //设置查询日期
                Date mondayTime = TimeUtils.millis2Date(weekMondayTime - 15 * 24 * 60 * 60 * 1000);
                String monday = TimeUtils.date2String(TimeUtils.millis2Date(weekMondayTime - 21 * 24 * 60 * 60 * 1000), "yyyy-MM-dd");
                String sunday = TimeUtils.date2String(mondayTime, "yyyy-MM-dd");
                mondayLongTime = TimeUtils.date2Long(monday);
                sundayLongTime = TimeUtils.date2Long(sunday);
                //查询条件：日期在 mondayLongTime 与 sundayLongTime 之间
                query.where(query.and(SQLSleepBeanDao.Properties.DateLong.ge(mondayLongTime), SQLSleepBeanDao.Properties.DateLong.le(sundayLongTime)))
                        .orderAsc(SQLSleepBeanDao.Properties.DateLong);
                List<SQLSleepBean> feb = query.list();
                //显示数据
                showSleepDataEmpty(feb);
                break;
            case 1:
                //设置查询日期
                mondayTime = TimeUtils.millis2Date(weekMondayTime - 8 * 24 * 60 * 60 * 1000);
                monday = TimeUtils.date2String(TimeUtils.millis2Date(weekMondayTime - 14 * 24 * 60 * 60 * 1000), "yyyy-MM-dd");
                sunday = TimeUtils.date2String(mondayTime, "yyyy-MM-dd");
                mondayLongTime = TimeUtils.date2Long(monday);
                sundayLongTime = TimeUtils.date2Long(sunday);
                //查询条件：日期在 mondayLongTime 与 sundayLongTime 之间
                query.where(query.and(SQLSleepBeanDao.Properties.DateLong.ge(mondayLongTime), SQLSleepBeanDao.Properties.DateLong.le(sundayLongTime)))
                        .orderAsc(SQLSleepBeanDao.Properties.DateLong);
                List<SQLSleepBean> mar = query.list();

                showSleepDataEmpty(mar);
                break;
            case 2:
                //设置查询日期
                mondayTime = TimeUtils.millis2Date(weekMondayTime - 1 * 24 * 60 * 60 * 1000);
                monday = TimeUtils.date2String(TimeUtils.millis2Date(weekMondayTime - 7 * 24 * 60 * 60 * 1000), "yyyy-MM-dd");
                sunday = TimeUtils.date2String(mondayTime, "yyyy-MM-dd");
                mondayLongTime = TimeUtils.date2Long(monday);
                sundayLongTime = TimeUtils.date2Long(sunday);
                //查询条件：日期在 mondayLongTime 与 sundayLongTime 之间
                query.where(query.and(SQLSleepBeanDao.Properties.DateLong.ge(mondayLongTime), SQLSleepBeanDao.Properties.DateLong.le(sundayLongTime)))
                        .orderAsc(SQLSleepBeanDao.Properties.DateLong);
                List<SQLSleepBean> apr = query.list();

                showSleepDataEmpty(apr);
                break;
            case 3:
                //设置查询日期
                monday = TimeUtils.date2String(weekMonday, "yyyy-MM-dd");
                sunday = TimeUtils.date2String(weekSunday, "yyyy-MM-dd");
                mondayLongTime = TimeUtils.date2Long(monday);
                sundayLongTime = TimeUtils.date2Long(sunday);
                //查询条件：日期在 mondayLongTime 与 sundayLongTime 之间
                query.where(query.and(SQLSleepBeanDao.Properties.DateLong.ge(mondayLongTime), SQLSleepBeanDao.Properties.DateLong.le(sundayLongTime)))
                        .orderAsc(SQLSleepBeanDao.Properties.DateLong);
                List<SQLSleepBean> may = query.list();

                showSleepDataEmpty(may);
                break;
            default:
                break;
        }
    }


    /**
     * Must run after inflation and before any load posts to the UI thread, because the update
     * runnables use these fields directly.
     */
    private void initView() {
        tvSleepWeekDeep = (TextView) view.findViewById(R.id.tv_sleep_week_deep);
        tvSleepWeekLight = (TextView) view.findViewById(R.id.tv_sleep_week_light);
        tvSleepTotalPerDay = (TextView) view.findViewById(R.id.tv_sleep_total_per_day);
        tvSleepDeepPerDay = (TextView) view.findViewById(R.id.tv_sleep_deep_per_day);
        tvSleepLightPerDay = (TextView) view.findViewById(R.id.tv_sleep_light_per_day);
        barChart = (BarChart) view.findViewById(R.id.bar_chart);
    }

    /**
     * 显示数据到页面
     */
    private void showSleepData(final List<SQLSleepBean> list) {
        // With no rows the text views and chart keep their previous content; this check also
        // prevents division by zero in the averages below.
        if (list == null || list.size() == 0) {
            return;
        }
        //数据累加求和
        float totalSleepTemp = 0f;
        float deepSleepTemp = 0f;
        float lightSleepTemp = 0f;
        for (int i = 0; i < list.size(); i++) {
            SQLSleepBean dayIndexBean = list.get(i);
            float totalSleep = dayIndexBean.getTotalSleep();
            float deepSleep = dayIndexBean.getDeepSleep();
            float lightSleep = dayIndexBean.getLightSleep();
            totalSleepTemp += totalSleep;
            deepSleepTemp += deepSleep;
            lightSleepTemp += lightSleep;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // Averages are taken over the number of records found, not over 7 days. For example,
        // totals of 7.5, 8 and 6.5 from three records give 22 / 3, shown as "7.33".
        final String finalPerTotalSleep = df.format(totalSleepTemp / list.size());
        final String finalPerDeepSleep = df.format(deepSleepTemp / list.size());
        final String finalPerLightSleep = df.format(lightSleepTemp / list.size());
        // The week figures for deep and light sleep are plain sums over the rows, formatted with
        // two decimals, for example 12.5 shown as "12.50".
        final String totalDeepSleepStr = df.format(deepSleepTemp);
        final String totalLightSleepStr = df.format(lightSleepTemp);
        // Sums are computed on the calling thread, and only setText and chart drawing are posted,
        // because views may be changed only on the UI thread.
        getMyActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //显示在页面上
                tvSleepWeekDeep.setText(totalDeepSleepStr);
                tvSleepWeekLight.setText(totalLightSleepStr);
                tvSleepTotalPerDay.setText(finalPerTotalSleep);
                tvSleepDeepPerDay.setText(finalPerDeepSleep);
                tvSleepLightPerDay.setText(finalPerLightSleep);
                //显示柱状图
                initBarChar(list);
            }
        });
    }

    private void showSleepDataEmpty(final List<SQLSleepBean> list) {
        // An empty result leaves the chart as it was instead of zeroing it.
        if (list == null || list.size() == 0) {
            return;
        }
        // Any exception raised while posting the runnable is printed and swallowed, so a failed
        // post only skips the redraw.
        try {
            getMyActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    //显示柱状图
                    initBarCharEmpty(list);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts each record's deep and light values into bar slots 0 to 6 by position in the
     * date-ordered list, not by weekday. A week with records on only 3 days fills slots 0 to 2,
     * and slots 3 to 6 stay at zero.
     */
    private void initBarChar(List<SQLSleepBean> list) {
        //初始化柱状图布局
        BarChartUtils.initChart(barChart, list);

        // Fixed at seven slots, one per bar group, to match the X-axis range 0 to 7 set below.
        float[] deepSleepValues = new float[7];
        float[] lightSleepValues = new float[7];
        if (list.size() < 7) {
            for (int i = 0; i < list.size(); i++) {
                SQLSleepBean dayIndexBean = list.get(i);
                float deepSleep = dayIndexBean.getDeepSleep();
                float lightSleep = dayIndexBean.getLightSleep();
                deepSleepValues[i] = deepSleep;
                lightSleepValues[i] = lightSleep;
            }
            for (int i = list.size(); i < 7; i++) {
                deepSleepValues[i] = 0f;
                lightSleepValues[i] = 0f;
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                SQLSleepBean dayIndexBean = list.get(i);
                float deepSleep = dayIndexBean.getDeepSleep();
                float lightSleep = dayIndexBean.getLightSleep();
                deepSleepValues[i] = deepSleep;
                lightSleepValues[i] = lightSleep;
            }
        }
        //给柱状图设置数据
        List<BarEntry> entries = new ArrayList<>();
        List<BarEntry> entries2 = new ArrayList<>();
        // Both data sets get an entry for every x from 0 to 6, so groupBars can pair a deep bar
        // with a light bar in each group.
        for (int i = 0; i < 7; i++) {
            BarEntry barEntry = new BarEntry(i, deepSleepValues[i]);
            BarEntry barEntry2 = new BarEntry(i, lightSleepValues[i]);
            entries.add(barEntry);
            entries2.add(barEntry2);
        }
        //设置legend的数据和图例
        BarDataSet barDataSet = new BarDataSet(entries, "深睡");
        BarDataSet barDataSet2 = new BarDataSet(entries2, "浅睡");
        //设置柱状图的颜色
        barDataSet.setColor(Color.parseColor("#3980AD"));
        barDataSet2.setColor(Color.parseColor("#98CCEC"));
        BarData barData = new BarData(barDataSet, barDataSet2);
        // The bar width takes part in the group width used by groupBars, so changing it shifts the
        // group spacing.
        barData.setBarWidth(0.2f);
        barData.setDrawValues(false);
        barChart.getXAxis().setAxisMinimum(0f);
        // The range 0 to 7 fits seven groups of width 1 exactly, starting at x = 0.
        barChart.getXAxis().setAxisMaximum(7f);
        barChart.setData(barData);
        // In MPAndroidChart a group spans (barWidth + barSpace) × number of data sets +
        // groupSpace, which here is (0.2 + 0.05) × 2 + 0.5 = 1.0, so each day fills one X-axis
        // unit.
        barChart.groupBars(0f, 0.5f, 0.05f);
        barChart.invalidate();
    }

    /**
     * Builds the same two-series chart as initBarChar with the same styling, but every value is
     * zero; the list only feeds BarChartUtils.initChart.
     */
    private void initBarCharEmpty(List<SQLSleepBean> list) {
        //初始化柱状图布局
        BarChartUtils.initChart(barChart, list);

        // New float arrays already hold zeros, so the loops below leave the values unchanged.
        float[] deepSleepValues = new float[7];
        float[] lightSleepValues = new float[7];
        if (list.size() < 7) {
            for (int i = 0; i < list.size(); i++) {
                deepSleepValues[i] = 0f;
                lightSleepValues[i] = 0f;
            }
            for (int i = list.size(); i < 7; i++) {
                deepSleepValues[i] = 0f;
                lightSleepValues[i] = 0f;
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                deepSleepValues[i] = 0f;
                lightSleepValues[i] = 0f;
            }
        }
        //给柱状图设置数据
        List<BarEntry> entries = new ArrayList<>();
        List<BarEntry> entries2 = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            BarEntry barEntry = new BarEntry(i, deepSleepValues[i]);
            BarEntry barEntry2 = new BarEntry(i, lightSleepValues[i]);
            entries.add(barEntry);
            entries2.add(barEntry2);
        }
        //设置legend的数据和图例
        BarDataSet barDataSet = new BarDataSet(entries, "深睡");
        BarDataSet barDataSet2 = new BarDataSet(entries2, "浅睡");
        //设置柱状图的颜色
        barDataSet.setColor(Color.parseColor("#3980AD"));
        barDataSet2.setColor(Color.parseColor("#98CCEC"));
        BarData barData = new BarData(barDataSet, barDataSet2);
        barData.setBarWidth(0.2f);
        barData.setDrawValues(false);
        barChart.getXAxis().setAxisMinimum(0f);
        barChart.getXAxis().setAxisMaximum(7f);
        barChart.setData(barData);
        barChart.groupBars(0f, 0.5f, 0.05f);
        barChart.invalidate();
    }


    private void initListener() {

    }
}
