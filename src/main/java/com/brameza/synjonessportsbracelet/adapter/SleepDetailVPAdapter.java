package com.brameza.synjonessportsbracelet.adapter;

import android.support.v4.app.FragmentManager;

public class SleepDetailVPAdapter extends SportVPAdapter {
    public SleepDetailVPAdapter(FragmentManager fm) {
        super(fm);
    }
}
