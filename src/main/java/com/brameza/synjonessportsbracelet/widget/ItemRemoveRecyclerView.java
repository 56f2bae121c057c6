package com.brameza.synjonessportsbracelet.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** A list whose rows carry a delete button; row and delete taps go to its listener. */
public class ItemRemoveRecyclerView extends RecyclerView {
    private OnItemClickListener listener;

    public ItemRemoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return listener;
    }
}
