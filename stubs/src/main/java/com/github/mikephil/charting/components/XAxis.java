/*
 * Stand-in for MPAndroidChart 3.0 (com.github.PhilJay, JitPack only): only the members the sports
 * screens call. The charts draw the data they are given.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE}

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
