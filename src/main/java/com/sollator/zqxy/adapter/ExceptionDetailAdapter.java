/*
 * Shows one row per ExceptionDetailData: the device name, the time of its status update and the
 * status name. The list is fixed at construction. Rows are inflated from exception__detail_item
 * only when no recycled view is offered, and the holder stored in the tag keeps the three
 * TextViews so that rebinding needs no further lookups.
 */
package com.sollator.zqxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollator.mylibrary.R;
import com.sollator.zqxy.utils.AppUtils;
import com.sollator.zqxy.databean.ExceptionDetailData;

import java.util.ArrayList;

public class ExceptionDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ExceptionDetailData> details;

    /**
     * Caches the three text views of a row. It is stored in the row's tag and fetched back when
     * the row is recycled.
     */
    static class ExceptionDetailViewHolder {
        TextView addressText;
        TextView timeText;
        TextView reasonText;
    }

    public ExceptionDetailAdapter(Context context, ArrayList<ExceptionDetailData> details) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExceptionDetailViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exception__detail_item, parent, false);
            holder = new ExceptionDetailViewHolder();
            holder.addressText = (TextView) convertView.findViewById(R.id.exception_device_address_txt);
            holder.timeText = (TextView) convertView.findViewById(R.id.exception_time_txt);
            holder.reasonText = (TextView) convertView.findViewById(R.id.exception_reason_txt);
            convertView.setTag(holder);
        } else holder = (ExceptionDetailViewHolder) convertView.getTag();

        ExceptionDetailData detail = details.get(position);
        holder.addressText.setText(detail.DevName);
        // UpStatusDT passes through AppUtils.formatDateTime before display, while the other two
        // fields are shown as stored.
        holder.timeText.setText(AppUtils.formatDateTime(detail.UpStatusDT));
        holder.reasonText.setText(detail.StatusName);
        return convertView;
    }
}
