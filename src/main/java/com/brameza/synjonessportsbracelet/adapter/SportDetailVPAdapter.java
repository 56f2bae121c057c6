package com.brameza.synjonessportsbracelet.adapter;

import android.support.v4.app.FragmentManager;

public class SportDetailVPAdapter extends SportVPAdapter {
    public SportDetailVPAdapter(FragmentManager fm) {
        super(fm);
    }
}
