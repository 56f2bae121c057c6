package com.brameza.synjonessportsbracelet.widget.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** The on/off switch of the alarm rows and the reminder settings. */
public class SwitchButton extends Switch {
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
