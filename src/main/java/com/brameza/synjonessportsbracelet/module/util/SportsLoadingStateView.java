package com.brameza.synjonessportsbracelet.module.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a line of text under it, shown over a screen while the bracelet works.
 */
public class SportsLoadingStateView extends LinearLayout {
    private final TextView text;

    public SportsLoadingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        text = new TextView(context);
        addView(text);
    }

    public void setLodingText(String s) {
        text.setText(s);
    }

    public CharSequence getLodingText() {
        return text.getText();
    }
}
