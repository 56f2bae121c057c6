package com.brameza.synjonessportsbracelet.widget;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onDeleteClick(int position);
}
