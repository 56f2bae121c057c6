/*
 * Stand-in for MPAndroidChart 3.0 (com.github.PhilJay, JitPack only): only the members the sports
 * screens call. The charts draw the data they are given.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected boolean drawGridLines = true;
    protected boolean drawLabels = true;
    protected boolean drawAxisLine = true;
    protected float granularity = 1f;
    protected int gridColor = 0xFFCCCCCC;
    protected int labelCount = 6;
    protected Float axisMinimum;
    protected Float axisMaximum;
    protected IAxisValueFormatter valueFormatter = new LargeValueFormatter();

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public Float getAxisMinimum() {
        return axisMinimum;
    }

    public Float getAxisMaximum() {
        return axisMaximum;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
