package com.brameza.synjonessportsbracelet.module.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The home screen's bottom tabs: icon over text, the selected one in its own icon and colour.
 * A tap selects the tab and tells the listener its position.
 */
public class BottomBarLayout extends LinearLayout {
    private int normalTextColor;
    private int selectTextColor;
    private List<TabEntity> tabs;
    private OnItemClickListener listener;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
    }

    public void setSelectTextColor(int color) {
        selectTextColor = color;
    }

    public void setTabList(List<TabEntity> tabs) {
        this.tabs = tabs;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.addView(new ImageView(getContext()), new LayoutParams(64, 64));
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).getText());
            item.addView(title);
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(0);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout item = (LinearLayout) getChildAt(i);
            boolean selected = i == position;
            ((ImageView) item.getChildAt(0)).setImageResource(
                    selected ? tabs.get(i).getSelectIconId() : tabs.get(i).getNormalIconId());
            ((TextView) item.getChildAt(1)).setTextColor(selected ? selectTextColor : normalTextColor);
            item.setSelected(selected);
        }
    }
}
