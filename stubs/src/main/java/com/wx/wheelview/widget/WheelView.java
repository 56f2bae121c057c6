/*
 * Stand-in for wheelview's (com.wx.wheelview, not served) WheelView: a list of the wheel's items,
 * one picked. setSelection picks an item (wrapping round on a looping wheel) and tapping a row
 * picks it; the listener hears each pick, posted like the library's scroll end.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends ListView {
    private ArrayWheelAdapter<T> adapter;
    private List<T> data = new ArrayList<T>();
    private WheelViewStyle style = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> listener;
    private boolean loop;
    private int current;
    private String extraText;

    public enum Skin {Common, Holo, None}

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    public static class WheelViewStyle {
        public int backgroundColor = Color.TRANSPARENT;
        public int holoBorderColor = Color.GRAY;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        public int textSize = 16;
        public int selectedTextSize = 16;
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
            }
        });
    }

    public void setWheelSize(int size) {
    }

    public void setSkin(Skin skin) {
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
    }

    public WheelViewStyle getStyle() {
        return style;
    }

    public void setExtraText(String text, int textColor, int textSize, int margin) {
        extraText = text;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.bind(this, data);
        setAdapter(adapter);
    }

    public void setWheelData(List<T> data) {
        this.data = data;
        if (adapter != null) {
            adapter.bind(this, data);
        }
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void setSelection(int position) {
        if (data.isEmpty()) {
            return;
        }
        int n = data.size();
        current = loop ? ((position % n) + n) % n : Math.max(0, Math.min(n - 1, position));
        super.setSelection(current);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        final int picked = current;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && picked == current) {
                    listener.onItemSelected(picked, data.get(picked));
                }
            }
        });
    }

    public int getCurrentPosition() {
        return current;
    }

    public T getSelectionItem() {
        return data.isEmpty() ? null : data.get(current);
    }
}
