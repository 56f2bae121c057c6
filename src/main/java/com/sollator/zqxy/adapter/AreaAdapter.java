/*
 * Feeds a list of AreaInfo records to an adapter-backed widget, such as a spinner, with one row
 * per record that shows only its AreaName in the spiner_item layout. The list is held by reference
 * and can be swapped through setAreas, which triggers a redraw. getCount, getItem and getView all
 * read that same list, so a list must be in place before the widget asks for rows.
 */
package com.sollator.zqxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollator.mylibrary.R;
import com.sollator.zqxy.databean.AreaInfo;

import java.util.ArrayList;

public class AreaAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AreaInfo> areas;
    private LayoutInflater inflater;

    static class AreaViewHolder {
        TextView spinnerText;
    }

    public AreaAdapter(Context context, ArrayList<AreaInfo> areas) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.areas = areas;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaViewHolder holder = null;
        // A new row is inflated and its TextView is cached in the tag only when no recycled view
        // is offered. Recycled rows reuse the cached holder instead of calling findViewById again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spiner_item, parent, false);
            holder = new AreaViewHolder();
            holder.spinnerText = (TextView) convertView.findViewById(R.id.spiner_txt);
            convertView.setTag(holder);
        } else holder = (AreaViewHolder) convertView.getTag();

        AreaInfo area = areas.get(position);
        holder.spinnerText.setText(area.AreaName);
        return convertView;
    }

    public void setAreas(ArrayList<AreaInfo> areas) {
        this.areas = areas;
        this.notifyDataSetChanged();
    }
}
