/*
 * Shows per-project financial totals, one row per AdminProductInfo: project name, device count,
 * user count, recharge total and consumption total. The list is set once in the constructor and
 * has no setter to replace it. Row views are inflated from financial_item on first use, and their
 * five TextViews are cached in a holder kept in the view tag.
 */
package com.sollator.zqxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollator.mylibrary.R;
import com.sollator.zqxy.databean.AdminProductInfo;

import java.util.ArrayList;

public class FinancialAdapter extends BaseAdapter {
    private ArrayList<AdminProductInfo> products;
    private Context context;
    private LayoutInflater inflater;

    static class FinancialViewHolder {
        TextView projectNameText;
        TextView deviceCountText;
        TextView accountCountText;
        TextView rechargeCountText;
        TextView consumeCountText;
    }

    public FinancialAdapter(Context context, ArrayList<AdminProductInfo> products) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FinancialViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.financial_item, parent, false);
            holder = new FinancialViewHolder();
            holder.projectNameText = (TextView) convertView.findViewById(R.id.project_name_txt);
            holder.deviceCountText = (TextView) convertView.findViewById(R.id.device_count_txt);
            holder.accountCountText = (TextView) convertView.findViewById(R.id.account_count_txt);
            holder.rechargeCountText = (TextView) convertView.findViewById(R.id.recharge_count_txt);
            holder.consumeCountText = (TextView) convertView.findViewById(R.id.consume_count_txt);
            convertView.setTag(holder);

        } else holder = (FinancialViewHolder) convertView.getTag();

        AdminProductInfo product = products.get(position);
        holder.projectNameText.setText(product.PrjName);
        // Concatenating each value onto an empty string turns it into text, so setText never
        // receives a bare int, which it would read as a string resource id. If a field is a
        // double, it prints in Java's default string form, such as 100.0, not with a fixed number
        // of decimals.
        holder.deviceCountText.setText("" + product.DevAll);
        holder.accountCountText.setText("" + product.UserCount);
        // SaveMoney fills the recharge column and XFMoney fills the consumption column.
        holder.rechargeCountText.setText("" + product.SaveMoney);
        holder.consumeCountText.setText("" + product.XFMoney);
        return convertView;
    }
}
