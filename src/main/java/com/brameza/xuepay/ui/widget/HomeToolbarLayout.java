package com.brameza.xuepay.ui.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The home tab's toolbar; it takes the school's theme colour as its background. */
public class HomeToolbarLayout extends FrameLayout {
    public HomeToolbarLayout(Context context) {
        super(context);
    }

    public HomeToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThemeColor(@ColorInt int color) {
        setBackgroundColor(color);
    }
}
