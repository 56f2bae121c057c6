/*
 * Stand-in for MPAndroidChart 3.0 (com.github.PhilJay, JitPack only): only the members the sports
 * screens call. The charts draw the data they are given.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
