/*
 * Renders bill records as rows with an icon, a signed amount, a type label and a time. Each row's
 * look is chosen by comparing DealMark with the consume string resource and with the literal 退款,
 * and any other non-null mark is shown as a recharge. Amounts use two decimal places followed by
 * the yuan string from resources. setBills replaces the list and redraws.
 */
package com.sollator.zqxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollator.mylibrary.R;
import com.sollator.zqxy.databean.BillInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BillAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<BillInfo> bills;
    private Context context;

    static class BillViewHolder {
        TextView dealMark;
        TextView money;
        TextView dealTime;
        ImageView icon;
    }

    public BillAdapter(Context context, List<BillInfo> bills) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.bills = bills;
        this.context = context;
    }

    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bill_item, parent, false);
            holder = new BillViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.bill_icon);
            holder.dealMark = (TextView) convertView.findViewById(R.id.dealmark_txt);
            holder.dealTime = (TextView) convertView.findViewById(R.id.deal_time_txt);
            holder.money = (TextView) convertView.findViewById(R.id.money_txt);
            convertView.setTag(holder);

        } else holder = (BillViewHolder) convertView.getTag();

        BillInfo bill = bills.get(position);
        // A bill with a null DealMark shows no icon or amount, only its own type and time.
        if (bill.DealMark != null) {
            // A consumption shows UpMoney, not DealMoney, with a minus sign in red. For example,
            // an UpMoney of 3.5 prints as -3.50 followed by the yuan string.
            if (bill.DealMark.equals(context.getString(R.string.consume_bill))) { //消费
                holder.icon.setImageResource(R.drawable.consume_bill_normal);
                DecimalFormat format = new DecimalFormat("##0.00");
                holder.money.setText("-" + format.format(bill.UpMoney) + context.getString(R.string.yuan1));
                holder.money.setTextColor(context.getResources().getColor(R.color.red));
            } else if (bill.DealMark.equals("退款")) { //退款
                // A refund uses the recharge icon but prints DealMoney with a minus sign in red,
                // the same way a consumption does.
                holder.icon.setImageResource(R.drawable.recharge_bill_normal);
                DecimalFormat format = new DecimalFormat("##0.00");
                holder.money.setText("-" + format.format(bill.DealMoney) + context.getString(R.string.yuan1));
                holder.money.setTextColor(context.getResources().getColor(R.color.red));
            } else { //充值
                // Every other mark is treated as a recharge, shown as DealMoney with a plus sign
                // in the bill_recharge colour. For example, 12 becomes +12.00.
                holder.icon.setImageResource(R.drawable.recharge_bill_normal);
                DecimalFormat format = new DecimalFormat("##0.00");
                holder.money.setText("+" + format.format(bill.DealMoney) + context.getString(R.string.yuan1));
                holder.money.setTextColor(context.getResources().getColor(R.color.bill_recharge));
            }
        } else {
            // Clearing the icon and the text matters because a recycled row may still show the
            // previous bill's values.
            holder.icon.setImageDrawable(null);
            holder.money.setText("");
        }
        // The label shows ConsumeType, not DealMark, and DealDT is shown as received with no
        // formatting.
        holder.dealMark.setText(bill.ConsumeType);
        holder.dealTime.setText(bill.DealDT);
        return convertView;
    }

    public void setBills(ArrayList<BillInfo> bills) {
        this.bills = bills;
        this.notifyDataSetChanged();
    }
}
