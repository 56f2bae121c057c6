/*
 * Stand-in for MPAndroidChart 3.0 (com.github.PhilJay, JitPack only): only the members the sports
 * screens call. The charts draw the data they are given.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/** Axes, legend and the plot area; subclasses draw their data in it. */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis left = new YAxis();
    private final YAxis right = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private float extraBottom;
    protected T data;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(24);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return left;
    }

    public YAxis getAxisRight() {
        return right;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setExtraBottomOffset(float offset) {
        extraBottom = offset;
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    protected float xMin() {
        return xAxis.getAxisMinimum() != null ? xAxis.getAxisMinimum() : 0f;
    }

    protected abstract float xMax();

    protected float yMax() {
        if (left.getAxisMaximum() != null) return left.getAxisMaximum();
        return data == null || data.getYMax() <= 0 ? 1f : data.getYMax() * 1.1f;
    }

    protected float px(float x) {
        float l = 60, r = getWidth() - 20;
        return l + (x - xMin()) / (xMax() - xMin()) * (r - l);
    }

    protected float py(float y) {
        float t = 40, b = getHeight() - 40 - extraBottom;
        float min = left.getAxisMinimum() != null ? left.getAxisMinimum() : 0f;
        return b - (y - min) / (yMax() - min) * (b - t);
    }

    /** Where the x label of index i sits. */
    protected float labelX(int i) {
        return i;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || getWidth() == 0) return;
        paint.setColor(xAxis.getTextColor());
        for (int i = (int) Math.ceil(xMin()); i < xMax(); i++) {
            String label = xAxis.getValueFormatter().getFormattedValue(i, xAxis);
            canvas.drawText(label, px(labelX(i)) - paint.measureText(label) / 2, getHeight() - 10 - extraBottom, paint);
        }
        paint.setColor(left.getTextColor());
        String top = left.getValueFormatter().getFormattedValue(yMax(), left);
        canvas.drawText(top, 4, py(yMax()) + 10, paint);
        drawData(canvas);
        float lx = getWidth() - 20;
        for (int s = data.getDataSets().size() - 1; s >= 0; s--) {
            DataSet<? extends Entry> set = data.getDataSets().get(s);
            lx -= paint.measureText(set.getLabel()) + 40;
            paint.setColor(set.getColor());
            canvas.drawRect(lx, 12, lx + 16, 28, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(set.getLabel(), lx + 20, 28, paint);
        }
    }

    protected abstract void drawData(Canvas canvas);
}
