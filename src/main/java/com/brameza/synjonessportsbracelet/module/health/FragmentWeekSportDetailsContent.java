/*
 * Shows one week of step, distance and calorie totals, per-record averages and a step line chart,
 * with the week chosen by an integer argument from 0 to 3. Becoming visible, activity creation and
 * one EventBus message each lead to initData, while becoming hidden leads to initDataEmpty. Both
 * build an inclusive day-range query over SQLSportBean rows ordered by DateLong. These queries run
 * on worker threads, except on the EventBus path. Results reach the views through
 * mActivity.runOnUiThread, so mActivity from onAttach and the views found in initView must exist
 * before any load posts its update.
 */
package com.brameza.synjonessportsbracelet.module.health;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.greendaodemo.dao.SQLSportBeanDao;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.brameza.synjonessportsbracelet.MyApplication;
import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.module.bean.SQLSportBean;
import com.brameza.synjonessportsbracelet.module.util.ChartUtils;
import com.brameza.synjonessportsbracelet.utils.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * description : 周运动详情内容界面
 **/
public class FragmentWeekSportDetailsContent extends Fragment {

    private View view;
    /**
     * Week selector read from the arguments. 3 queries the current week, and 2, 1 and 0 query the
     * weeks ending 1, 8 and 15 days before this week's start. Any other value matches no case and
     * leaves the views untouched.
     */
    private int date;
    private TextView tvPedoWeek;
    private TextView tvDistanceWeek;
    private TextView tvKCallWeek;
    private TextView tvPedoPerDay;
    private TextView tvKcalPerDay;
    private TextView tvDistancePerDay;
    private LineChart lineChart;
    /**
     * Last value passed to setUserVisibleHint. onActivityCreated reads it, so a page marked
     * visible before it was attached still loads once the activity exists.
     */
    private boolean isVisible;
    /**
     * Captured in onAttach and used by worker threads to post view updates. onVisible and
     * onInVisible skip loading while it is still null.
     */
    private Activity mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Requires an arguments Bundle set by whoever creates the fragment; without one
        // getArguments returns null and this line throws. A Bundle lacking the key yields 0, which
        // selects the oldest week.
        Bundle arguments = getArguments();
        date = arguments.getInt("date_key_for_sport_detail");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_week_sport_detail_content, null);
        initView();
        initListener();
        //注册EventBus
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

    //接收EventBus推送
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message event) {
        // Only messages whose what equals 10091 reload the data. The MAIN thread mode means this
        // query runs on the UI thread, unlike the other load paths.
        if (event.what == 10091) {
            initData();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Covers the case where setUserVisibleHint(true) arrived before onAttach, when
                // onVisible returned early because mActivity was still null.
                if (isVisible) {
                    initData();
                }
            }
        }).start();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast assumes the host context is an Activity, which runOnUiThread needs later.
        mActivity = (Activity) activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public Activity getMyActivity() {
        return mActivity;
    }

    /**
     * @param isVisibleToUser 使用setUserVisibleHint方法触发懒加载
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible is stored before onVisible or onInVisible checks mActivity, so a hint that
        // arrives before attachment is not lost.
        if (isVisibleToUser) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInVisible();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void onInVisible() {
        if (mActivity == null) {
            return;
        }
        // Redraws only the chart through the empty-data path. The total and average text views
        // keep their previous values.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //初始化空数据
                initDataEmpty();
            }
        }).start();
    }

    private void onVisible() {
        if (mActivity == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                //初始化页面数据
                initData();
            }
        }).start();
    }

    /**
     * 初始化运动数据
     */
    private void initData() {
        // Taking weekIndexToday as today's 1-based position in the week, subtracting
        // (weekIndexToday - 1) days gives this week's first day and adding (7 - weekIndexToday)
        // days gives its last. For example, index 3 gives a start two days ago and an end four
        // days ahead. These values keep today's time of day until they are formatted as yyyy-MM-dd
        // below.
        long currentTimeMillis = System.currentTimeMillis();
        Date dateNow = TimeUtils.millis2Date(currentTimeMillis);
        // 获取今天是周几
        int weekIndexToday = TimeUtils.getWeekIndex(dateNow);
        // 获取最近一周的开始时间戳
        long millisStartDate0 = currentTimeMillis - (weekIndexToday - 1) * 24 * 60 * 60 * 1000;
        //获取本周的开始日期和结束日期
        Date dateStart0 = TimeUtils.millis2Date(millisStartDate0);
        Date dateEnd0 = TimeUtils.millis2Date(currentTimeMillis + (7 - weekIndexToday) * 24 * 60 * 60 * 1000);
        // A fresh builder is created per call because greenDAO's where() adds conditions to the
        // builder, so a shared one would stack ranges from earlier loads.
        QueryBuilder<SQLSportBean> qbSport = MyApplication.getInstance().getDaoSession().getSQLSportBeanDao().queryBuilder();

        switch (date) {
            case 0:
                //获取前四周的结束日期
                Date dateMonday4 = TimeUtils.millis2Date(millisStartDate0 - 15 * 24 * 60 * 60 * 1000);
                //获取前四周的开始日期和结束日期
                String dateStart4 = TimeUtils.date2String(TimeUtils.millis2Date(millisStartDate0 - 3 * 7 * 24 * 60 * 60 * 1000), "yyyy-MM-dd");
                String dateEnd4 = TimeUtils.date2String(dateMonday4, "yyyy-MM-dd");
                // Formatting to yyyy-MM-dd and converting back with date2Long builds both bounds
                // from a calendar-day string rather than the current clock time.
                Long dateFormatStart4 = TimeUtils.date2Long(dateStart4);
                Long dateFormatEnd4 = TimeUtils.date2Long(dateEnd4);

                // ge and le make both ends inclusive. Ascending DateLong order gives the chart its
                // left-to-right order.
                qbSport.where(qbSport.and(SQLSportBeanDao.Properties.DateLong.ge(dateFormatStart4),
                        SQLSportBeanDao.Properties.DateLong.le(dateFormatEnd4)))
                        .orderAsc(SQLSportBeanDao.Properties.DateLong);
                List<SQLSportBean> sportData = qbSport.list();
                showSportData(sportData);
                break;
            case 1:
                //获取前三周的结束日期
                Date dateMonday3 = TimeUtils.millis2Date(millisStartDate0 - 8 * 24 * 60 * 60 * 1000);
                //获取前三周的开始日期和结束日期
                String dateStart3 = TimeUtils.date2String(TimeUtils.millis2Date(millisStartDate0 - 2 * 7 * 24 * 60 * 60 * 1000), "yyyy-MM-dd");
                String dateEnd3 = TimeUtils.date2String(dateMonday3, "yyyy-MM-dd");
                Long dateFormatStart3 = TimeUtils.date2Long(dateStart3);
                Long dateFormatEnd3 = TimeUtils.date2Long(dateEnd3);

                qbSport.where(qbSport.and(SQLSportBeanDao.Properties.DateLong.ge(dateFormatStart3),
                        SQLSportBeanDao.Properties.DateLong.le(dateFormatEnd3)))
                        .orderAsc(SQLSportBeanDao.Properties.DateLong);
                List<SQLSportBean> sportData3 = qbSport.list();
                showSportData(sportData3);
                break;
            case 2:
                //获取前两周的结束日期
                Date dateMonday2 = TimeUtils.millis2Date(millisStartDate0 - 1 * 24 * 60 * 60 * 1000);
                //获取前两周的开始日期和结束日期
                String dateStart2 = TimeUtils.date2String(TimeUtils.millis2Date(millisStartDate0 - 1 * 7 * 24 * 60 * 60 * 1000), "yyyy-MM-dd");
                String dateEnd2 = TimeUtils.date2String(dateMonday2, "yyyy-MM-dd");

                Long dateFormatStart2 = TimeUtils.date2Long(dateStart2);
                Long dateFormatEnd2 = TimeUtils.date2Long(dateEnd2);
                qbSport.where(qbSport.and(SQLSportBeanDao.Properties.DateLong.ge(dateFormatStart2),
                        SQLSportBeanDao.Properties.DateLong.le(dateFormatEnd2)))
                        .orderAsc(SQLSportBeanDao.Properties.DateLong);
                List<SQLSportBean> sportData2 = qbSport.list();
                showSportData(sportData2);
                break;
            case 3:
                //最近一周,>=周一，<=周日
                String dateStart = TimeUtils.date2String(dateStart0, "yyyy-MM-dd");
                String dateEnd = TimeUtils.date2String(dateEnd0, "yyyy-MM-dd");
                Long dateFormatStart = TimeUtils.date2Long(dateStart);
                Long dateFormatEnd = TimeUtils.date2Long(dateEnd);
                qbSport.where(qbSport.and(SQLSportBeanDao.Properties.DateLong.ge(dateFormatStart),
                        SQLSportBeanDao.Properties.DateLong.le(dateFormatEnd)))
                        .orderAsc(SQLSportBeanDao.Properties.DateLong);
                List<SQLSportBean> sportData1 = qbSport.list();
                showSportData(sportData1);
                break;
        }
    }

    /**
     * 初始化运动数据——无数据视图
     */
    private void initDataEmpty() {
        // Uses the same four week ranges as initData, but passes the rows to showSportDataEmpty,
        // which only redraws the chart through its empty-data variant.
        long currentTimeMillis = System.currentTimeMillis();
        Date dateNow = TimeUtils.millis2Date(currentTimeMillis);
        // 获取今天是周几
        int weekIndexToday = TimeUtils.getWeekIndex(dateNow);
        // 获取最近一周的开始时间戳
        long millisStartDate0 = currentTimeMillis - (weekIndexToday - 1) * 24 * 60 * 60 * 1000;
        //获取本周的开始日期和结束日期
        Date dateStart0 = TimeUtils.millis2Date(millisStartDate0);
        Date dateEnd0 = TimeUtils.millis2Date(currentTimeMillis + (7 - weekIndexToday) * 24 * 60 * 60 * 1000);
        QueryBuilder<SQLSportBean> qbSport = MyApplication.getInstance().getDaoSession().getSQLSportBeanDao().queryBuilder();

        switch (date) {
            case 0:
                //获取前四周的结束日期
                Date dateMonday4 = TimeUtils.millis2Date(millisStartDate0 - 15 * 24 * 60 * 60 * 1000);
                //获取前四周的开始日期和结束日期
                String dateStart4 = TimeUtils.date2String(TimeUtils.millis2Date(millisStartDate0 - 3 * 7 * 24 * 60 * 60 * 1000), "yyyy-MM-dd");
                String dateEnd4 = TimeUtils.date2String(dateMonday4, "yyyy-MM-dd");
                Long dateFormatStart4 = TimeUtils.date2Long(dateStart4);
                Long dateFormatEnd4 = TimeUtils.date2Long(dateEnd4);

                qbSport.where(qbSport.and(SQLSportBeanDao.Properties.DateLong.ge(dateFormatStart4),
                        SQLSportBeanDao.Properties.DateLong.le(dateFormatEnd4)))
                        .orderAsc(SQLSportBeanDao.Properties.DateLong);
                List<SQLSportBean> sportData = qbSport.list();
                showSportDataEmpty(sportData);
                break;
            case 1:
                //获取前三周的结束日期
                Date dateMonday3 = TimeUtils.millis2Date(millisStartDate0 - 8 * 24 * 60 * 60 * 1000);
                //获取前三周的开始日期和结束日期
                String dateStart3 = TimeUtils.date2String(TimeUtils.millis2Date(millisStartDate0 - 2 * 7 * 24 * 60 * 60 * 1000), "yyyy-MM-dd");
                String dateEnd3 = TimeUtils.date2String(dateMonday3, "yyyy-MM-dd");
                Long dateFormatStart3 = TimeUtils.date2Long(dateStart3);
                Long dateFormatEnd3 = TimeUtils.date2Long(dateEnd3);

                qbSport.where(qbSport.and(SQLSportBeanDao.Properties.DateLong.ge(dateFormatStart3),
                        SQLSportBeanDao.Properties.DateLong.le(dateFormatEnd3)))
                        .orderAsc(SQLSportBeanDao.Properties.DateLong);
                List<SQLSportBean> sportData3 = qbSport.list();
                showSportDataEmpty(sportData3);
                break;
            case 2:
                //获取前两周的结束日期
                Date dateMonday2 = TimeUtils.millis2Date(millisStartDate0 - 1 * 24 * 60 * 60 * 1000);
                //获取前两周的开始日期和结束日期
                String dateStart2 = TimeUtils.date2String(TimeUtils.millis2Date(millisStartDate0 - 1 * 7 * 24 * 60 * 60 * 1000), "yyyy-MM-dd");
                String dateEnd2 = TimeUtils.date2String(dateMonday2, "yyyy-MM-dd");

                Long dateFormatStart2 = TimeUtils.date2Long(dateStart2);
                Long dateFormatEnd2 = TimeUtils.date2Long(dateEnd2);
                qbSport.where(qbSport.and(SQLSportBeanDao.Properties.DateLong.ge(dateFormatStart2),
                        SQLSportBeanDao.Properties.DateLong.le(dateFormatEnd2)))
                        .orderAsc(SQLSportBeanDao.Properties.DateLong);
                List<SQLSportBean> sportData2 = qbSport.list();
                showSportDataEmpty(sportData2);
                break;
            case 3:
                //最近一周,>=周一，<=周日
                String dateStart = TimeUtils.date2String(dateStart0, "yyyy-MM-dd");
                String dateEnd = TimeUtils.date2String(dateEnd0, "yyyy-MM-dd");
                Long dateFormatStart = TimeUtils.date2Long(dateStart);
                Long dateFormatEnd = TimeUtils.date2Long(dateEnd);
                qbSport.where(qbSport.and(SQLSportBeanDao.Properties.DateLong.ge(dateFormatStart),
                        SQLSportBeanDao.Properties.DateLong.le(dateFormatEnd)))
                        .orderAsc(SQLSportBeanDao.Properties.DateLong);
                List<SQLSportBean> sportData1 = qbSport.list();
                showSportDataEmpty(sportData1);
                break;
        }
    }


    private void initListener() {
    }

    private void initView() {
        //周总数据
        tvPedoWeek = (TextView) view.findViewById(R.id.tv_pedo_week);
        tvDistanceWeek = (TextView) view.findViewById(R.id.tv_distance_week);
        tvKCallWeek = (TextView) view.findViewById(R.id.tv_k_call_week);
        //平均数
        tvPedoPerDay = (TextView) view.findViewById(R.id.tv_pedo_per_day);
        tvKcalPerDay = (TextView) view.findViewById(R.id.tv_kcal_per_day);
        tvDistancePerDay = (TextView) view.findViewById(R.id.tv_distance_per_day);
        //基础控件
        lineChart = (LineChart) view.findViewById(R.id.line_chart);
    }

    /**
     * 显示运动数据
     *
     * @param sportData
     */
    private void showSportData(List<SQLSportBean> sportData) {
        // A null or empty result returns before touching the views, so they keep whatever the last
        // successful load showed.
        if (sportData == null || sportData.size() == 0) {
            return;
        }

        int pedoSum = 0;
        float distanceSum = 0;
        float kcalSum = 0;
        for (int i = 0; i < sportData.size(); i++) {
            SQLSportBean sportBean = sportData.get(i);
            int mPedo = sportBean.getStep();
            float mDistance = sportBean.getKilometer();
            float mKcal = sportBean.getCalories();

            pedoSum += mPedo;
            distanceSum += mDistance;
            kcalSum += mKcal;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        DecimalFormat decimalFormatAll = new DecimalFormat("0.00");
        // Averages divide by the number of rows, not by seven. Steps use integer division, so
        // 18001 steps over 3 rows gives "6000". Distance 10.0 over 3 rows formats with one decimal
        // as "3.3".
        final String pedoPerDay = (pedoSum / sportData.size()) + "";
        final String distancePerDay = decimalFormat.format(distanceSum / sportData.size());
        final String kcalPerDay = decimalFormat.format(kcalSum / sportData.size());

        // Totals use two decimals for distance and calories, so 10.0 km becomes "10.00".
        final String pedoInTotal = pedoSum + "";
        final String distance = decimalFormatAll.format(distanceSum);
        final String kcal = decimalFormatAll.format(kcalSum);
        // The strings are built on the calling thread and only the view writes and chart setup are
        // posted to the UI thread. mActivity must be non-null here.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvPedoWeek.setText(pedoInTotal);
                tvDistanceWeek.setText(distance);
                tvKCallWeek.setText(kcal);

                tvPedoPerDay.setText(pedoPerDay);
                tvKcalPerDay.setText(kcalPerDay);
                tvDistancePerDay.setText(distancePerDay);
                //初始化图表
                initLineChart(sportData);
            }
        });

    }

    /**
     * 显示运动数据-无数据
     */
    private void showSportDataEmpty(List<SQLSportBean> sportData) {
        // Same empty-result guard as showSportData.
        if (sportData == null || sportData.size() == 0) {
            return;
        }
        // Any exception thrown while posting is printed and swallowed, so a failed chart reset
        // does not end the worker thread with an error.
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //初始化图表
                    initLineChartEmpty(sportData);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化lineChart
     */
    private void initLineChart(List<SQLSportBean> sportData) {

        ChartUtils.initChart(lineChart);

        // Entry x values are positions in the ordered list, not weekdays. With rows for only
        // Tuesday and Thursday, those rows plot at x 0 and 1, and the padding below fills x 2 to
        // 6.
        List<Entry> entries = new ArrayList<>();

        //不满7天数据的时候，显示若干个数据和空数据
        if (sportData.size() < 7) {
            for (int i = 0; i < sportData.size(); i++) {
                int mPedo = sportData.get(i).getStep();
                entries.add(new Entry(i, mPedo));
            }

            //不满7天,也默认可以显示7个数据
            for (int i = sportData.size(); i < 7; i++) {
                entries.add(new Entry(i, 0));
            }
        } else {
            //超过或等于7天数据的时候，显示全部数据
            for (int i = 0; i < sportData.size(); i++) {
                int mPedo = sportData.get(i).getStep();
                entries.add(new Entry(i, mPedo));
            }
        }

        if (entries.size() != 0) {
            //加载配置
            ChartUtils.notifyDataSetChanged(lineChart, entries, sportData);
        }

    }

    /**
     * 初始化lineChart-显示空数据视图
     */
    private void initLineChartEmpty(List<SQLSportBean> sportData) {

        // Builds the same padded entry list as initLineChart. Only the final ChartUtils call
        // differs, using notifyDataSetChangedEmpty.
        ChartUtils.initChart(lineChart);

        List<Entry> entries = new ArrayList<>();

        //不满7天数据的时候，显示若干个数据和空数据
        if (sportData.size() < 7) {
            for (int i = 0; i < sportData.size(); i++) {
                int mPedo = sportData.get(i).getStep();
                entries.add(new Entry(i, mPedo));
            }

            //不满7天,也默认可以显示7个数据
            for (int i = sportData.size(); i < 7; i++) {
                entries.add(new Entry(i, 0));
            }
        } else {
            //超过或等于7天数据的时候，显示全部数据
            for (int i = 0; i < sportData.size(); i++) {
                int mPedo = sportData.get(i).getStep();
                entries.add(new Entry(i, mPedo));
            }
        }

        if (entries.size() != 0) {
            //加载配置
            ChartUtils.notifyDataSetChangedEmpty(lineChart, entries, sportData);
        }

    }

}
