/*
 * Stand-in for MPAndroidChart 3.0 (com.github.PhilJay, JitPack only): only the members the sports
 * screens call. The charts draw the data they are given.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Whole values as they are, thousands as "k", millions as "m". */
public class LargeValueFormatter implements IAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if (Math.abs(value) >= 1000000) return trim(value / 1000000) + "m";
        if (Math.abs(value) >= 1000) return trim(value / 1000) + "k";
        return trim(value);
    }

    private static String trim(float v) {
        return v == (int) v ? String.valueOf((int) v) : String.format(java.util.Locale.US, "%.1f", v);
    }
}
