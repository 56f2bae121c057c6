package com.brameza.xuepay.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The campus card screen's toolbar; like the home toolbar it takes the theme colour. */
public class CampusCardToolbarLayout extends HomeToolbarLayout {
    public CampusCardToolbarLayout(Context context) {
        super(context);
    }

    public CampusCardToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
