/*
 * Prepares an MPAndroidChart BarChart to show a week of sleep records. initChart scans the records
 * for their largest deep or light sleep value and rounds it up to a left-axis ceiling. It then
 * applies fixed styling to the chart, legend and axes, and installs an x-axis formatter. That
 * formatter labels slots 0 to 6 with weekday names and dates counted from the first record's date.
 * initChart adds no data entries; it only configures the chart. The other two public methods have
 * empty bodies.
 */
package com.brameza.synjonessportsbracelet.module.util;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.brameza.synjonessportsbracelet.module.bean.SQLSleepBean;
import com.brameza.synjonessportsbracelet.utils.TimeUtils;

import java.util.List;

public class BarChartUtils {
    /**
     * 初始化图表
     *
     * @param barChart 目标 BarChart 视图
     * @return 配置好的BarChart对象
     */
    public static BarChart initChart(final BarChart barChart , final List<SQLSleepBean> list){
        // The ceiling starts at 10, so the axis is at least 10 high even when every record is
        // lower or the list is empty.
        float axisLeftMax = 10f;

        for (int i = 0; i < list.size(); i++) {
            // Only the larger of the two sleep values in each record matters for the ceiling.
            float max = Math.max(list.get(i).getDeepSleep(), list.get(i).getLightSleep());
            if (axisLeftMax < max) axisLeftMax = max;
        }

        // Rounds the peak up to a fixed step. For example, 12.5 becomes 15 and 18 becomes 20. Any
        // peak above 20, such as 22 or 30, becomes 24. A peak of 10 or less stays at 10.
        if (axisLeftMax > 10f && axisLeftMax <= 15f) {
            axisLeftMax = 15f;
        } else if (axisLeftMax > 15f && axisLeftMax <= 20f) {
            axisLeftMax = 20f;
        } else if (axisLeftMax > 20f) {
            axisLeftMax = 24f;
        }

        /**
         * 设置图表基础样式
         */
        barChart.setScaleEnabled(false);//关闭所有的缩放设置
        barChart.setPinchZoom(false);//两轴上的缩放功能。如果禁用了，x轴和y轴可以单独被缩放。
        barChart.animateY(2000);//执行图表上所有动画所需的时间，在中指定动画的时间x轴和y轴。

        barChart.setDrawBarShadow(false);//如果设置为true，则每个条目下会显示一个暗条，指示整个图表的最大值
        // Adds 20 units of extra space below the chart content, under the bottom x-axis labels.
        barChart.setExtraBottomOffset(20f);

        barChart.setDrawGridBackground(false);//如果设置为true，则绘制每个图形后面的网格背景。
        barChart.setDrawValueAboveBar(true);//如果设置为true，则值被绘制在给定条目的对应柱形上方。否则，它们在里面画
        barChart.getDescription().setEnabled(false);//图表的内容。

        /**
         * 图表Legend 设置
         */
        Legend l = barChart.getLegend();
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);//set the relative position of the legend
        l.setYOffset(0f);
        l.setXOffset(10f);
        l.setYEntrySpace(0f);
        l.setFormSize(8f);

        /**
         * 图表XAxis 设置
         */
        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);//是否绘制x轴线
        xAxis.setGranularity(1f);//设置x轴上两个点之间的最小间隔，防止在缩放时标签显得重叠
        xAxis.setDrawLabels(true);//是否绘制X坐标轴上的对应值
        xAxis.setTextColor(Color.parseColor("#727272"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//为这个x轴设置一个新位置。
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // The axis value is truncated to a slot index, so 3.0 gives the fourth label.
                // Values outside 0 to 6, such as 7 or -1, get the fixed error text. Each call
                // rebuilds the label array from the list.
                int newValue = (int) value;
                if (newValue >= 0 && newValue <= 6) {
                    return xValuesProcess(list)[newValue];
                }

                return "错误";
            }
        });

        /**
         * 图表YAxis 设置(即左侧Y轴)
         */
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);//是否绘制Y坐标轴
        leftAxis.setValueFormatter(new LargeValueFormatter());//自定义y轴值格式
        // The axis runs from 0 to the rounded ceiling worked out above, so every record's bars are
        // measured against the same fixed range.
        leftAxis.setAxisMaximum(axisLeftMax);//轴的最大值
        leftAxis.setXOffset(35f);//拉开Y轴与刻度之间的距离
        leftAxis.setTextColor(Color.parseColor("#727272"));
        leftAxis.setGridColor(Color.LTGRAY);//图表背景参考线颜色
        leftAxis.setAxisMinimum(0f);//最小间隔 防止当放大时，出现重复标签。
        leftAxis.setLabelCount(6);
        leftAxis.setDrawAxisLine(false);//是否绘制轴线

        /**
         * 图表YAxis Right 设置(即右侧Y轴)
         */
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);//是否绘制右侧Y坐标轴

        // Returns the same chart instance that was passed in, so the caller can keep using it
        // directly.
        return barChart;
    }

    public static void notifyDataSetChanged(LineChart lineChart, List<Entry> list) {

    }

    public static void setChartData(BarChart barChart, List<Entry> list){}
    /**
     * 从数据源中获取x轴坐标值数组
     *
     * @param list 数据源
     * @return x轴坐标值数组
     */
    private static String[] xValuesProcess(List<SQLSleepBean> list) {

        // Only the first record's date is read, parsed as yyyy-MM-dd. The list must therefore hold
        // at least one element. Every label is derived from this start date.
        long startTime = TimeUtils.string2Millis(list.get(0).getDateStr(), "yyyy-MM-dd");
        // One day in milliseconds is 86,400,000, which fits in an int. It is added to the long
        // start time.
        long scend = 1000 * 60 * 60 * 24;
        String day0 = TimeUtils.date2String(TimeUtils.millis2Date(startTime), "MM.dd");
        String day1 = TimeUtils.date2String(TimeUtils.millis2Date(startTime + scend), "MM.dd"); //加一天
        String day2 = TimeUtils.date2String(TimeUtils.millis2Date(startTime + scend + scend), "MM.dd"); //加二天
        // Each later day is the start time plus that many whole days, formatted as month.day.
        String day3 = TimeUtils.date2String(TimeUtils.millis2Date(startTime + 3 * scend), "MM.dd");
        String day4 = TimeUtils.date2String(TimeUtils.millis2Date(startTime + 4 * scend), "MM.dd");
        String day5 = TimeUtils.date2String(TimeUtils.millis2Date(startTime + 5 * scend), "MM.dd");
        String day6 = TimeUtils.date2String(TimeUtils.millis2Date(startTime + 6 * scend), "MM.dd");

        // Each weekday name comes from the slot position, not from the date. Slot 0 is always
        // labelled Sunday and slot 6 Saturday.
        String[] xValues = new String[]{"周日 " + day0, "周一 " + day1, "周二 " + day2,
                "周三 " + day3, "周四 " + day4, "周五 " + day5, "周六 " + day6};

        return xValues;
    }
}
