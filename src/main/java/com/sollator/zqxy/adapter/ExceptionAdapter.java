/*
 * Shows one row per ExceptionData, with the project name and that project's device error count.
 * The list passed to the constructor is used directly and has no setter, so showing different data
 * needs either a new adapter or changes to the same list followed by a call to
 * notifyDataSetChanged.
 */
package com.sollator.zqxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollator.mylibrary.R;
import com.sollator.zqxy.databean.ExceptionData;

import java.util.ArrayList;

public class ExceptionAdapter extends BaseAdapter {
    private ArrayList<ExceptionData> exceptions;
    private LayoutInflater inflater;
    private Context context;

    static class ExceptionViewHolder {
        TextView projectNameText;
        TextView countText;
    }

    public ExceptionAdapter(Context context, ArrayList<ExceptionData> exceptions) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.exceptions = exceptions;
    }

    @Override
    public int getCount() {
        return exceptions.size();
    }

    @Override
    public Object getItem(int position) {
        return exceptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExceptionViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exception_item, parent, false);
            holder = new ExceptionViewHolder();
            holder.projectNameText = (TextView) convertView.findViewById(R.id.exception_project_name_txt);
            holder.countText = (TextView) convertView.findViewById(R.id.exception_count_txt);
            convertView.setTag(holder);

        } else holder = (ExceptionViewHolder) convertView.getTag();

        // Each row is inflated only once and then rebound through the cached holder when the row
        // is recycled.
        ExceptionData exception = exceptions.get(position);
        holder.projectNameText.setText(exception.PrjName);
        // The count is concatenated onto an empty string so that setText receives text, because a
        // bare int would be read as a string resource id.
        holder.countText.setText("" + exception.DevErrCount);
        return convertView;
    }
}
