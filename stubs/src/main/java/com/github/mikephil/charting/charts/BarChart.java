/*
 * Stand-in for MPAndroidChart 3.0 (com.github.PhilJay, JitPack only): only the members the sports
 * screens call. The charts draw the data they are given.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/** Bars of each set; grouped, the sets stand side by side per x. */
public class BarChart extends Chart<BarData> {
    private boolean grouped;
    private float fromX;
    private float groupSpace;
    private float barSpace;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        grouped = true;
        this.fromX = fromX;
        this.groupSpace = groupSpace;
        this.barSpace = barSpace;
    }

    private float groupWidth() {
        return groupSpace + data.getDataSets().size() * (data.getBarWidth() + barSpace);
    }

    /** The centre x of set s's bar for the entry at x. */
    public float barCenter(int s, float x) {
        if (!grouped) return x;
        float slot = data.getBarWidth() + barSpace;
        return fromX + x * groupWidth() + groupSpace / 2 + s * slot + slot / 2;
    }

    @Override
    protected float xMax() {
        if (getXAxis().getAxisMaximum() != null) return getXAxis().getAxisMaximum();
        int n = 0;
        for (BarDataSet set : data.getDataSets()) n = Math.max(n, set.getValues().size());
        return Math.max(1, n);
    }

    @Override
    protected float labelX(int i) {
        return grouped ? fromX + (i + 0.5f) * groupWidth() : i;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = data.getBarWidth() / 2;
        for (int s = 0; s < data.getDataSets().size(); s++) {
            BarDataSet set = data.getDataSets().get(s);
            paint.setColor(set.getColor());
            for (BarEntry e : set.getValues()) {
                float c = barCenter(s, e.getX());
                canvas.drawRect(px(c - half), py(e.getY()), px(c + half), py(0), paint);
            }
        }
    }
}
