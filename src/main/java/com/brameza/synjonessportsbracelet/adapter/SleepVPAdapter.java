package com.brameza.synjonessportsbracelet.adapter;

import android.support.v4.app.FragmentManager;

public class SleepVPAdapter extends SportVPAdapter {
    public SleepVPAdapter(FragmentManager fm) {
        super(fm);
    }
}
