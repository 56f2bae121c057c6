/*
 * Stand-in for wheelview's (com.wx.wheelview, not served) text adapter: one row per item, the
 * picked row in the wheel's selected colour and size.
 */
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> extends BaseAdapter {
    private final Context context;
    private List<T> data = new ArrayList<T>();
    private WheelView<T> wheel;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    public void bind(WheelView<T> wheel, List<T> data) {
        this.wheel = wheel;
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setText(String.valueOf(data.get(position)));
        WheelView.WheelViewStyle style = wheel.getStyle();
        boolean picked = position == wheel.getCurrentPosition();
        row.setTextColor(picked ? style.selectedTextColor : style.textColor);
        row.setTextSize(picked ? style.selectedTextSize : style.textSize);
        return row;
    }
}
