package com.brameza.synjonessportsbracelet.module.util;

import android.graphics.Color;

import com.brameza.synjonessportsbracelet.module.bean.SQLSportBean;
import com.brameza.synjonessportsbracelet.utils.TimeUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * The week's step line chart, the sibling of BarChartUtils: x labels "MM.dd" of each day's row.
 */
public class ChartUtils {

    public static void initChart(LineChart lineChart) {
        lineChart.setScaleEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.getDescription().setEnabled(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.parseColor("#727272"));
        lineChart.getAxisLeft().setAxisMinimum(0f);
        lineChart.getAxisLeft().setTextColor(Color.parseColor("#727272"));
        lineChart.getAxisRight().setEnabled(false);
    }

    public static void notifyDataSetChanged(LineChart lineChart, List<Entry> entries, final List<SQLSportBean> days) {
        lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int i = (int) value;
                return i >= 0 && i < days.size() ? TimeUtils.date2String(
                        TimeUtils.millis2Date(days.get(i).getDateLong()), "MM.dd") : "";
            }
        });
        setData(lineChart, entries);
    }

    public static void notifyDataSetChangedEmpty(LineChart lineChart, List<Entry> entries, List<SQLSportBean> days) {
        notifyDataSetChanged(lineChart, entries, days);
    }

    private static void setData(LineChart lineChart, List<Entry> entries) {
        LineDataSet set = new LineDataSet(entries, "步数");
        set.setColor(Color.parseColor("#00558B"));
        lineChart.setData(new LineData(set));
        lineChart.invalidate();
    }
}
