/*
 * Shows top-up packages as selectable tiles, each with an amount or an "other" label, and tracks
 * which one is selected. Selection lives in a map keyed by PackageData. setSelection clears the
 * map before storing the given entry, so at most one package is marked, and setPackages clears it
 * along with replacing the list. getView adds a false entry for each package it draws that has
 * none, so the map grows as rows are shown.
 */
package com.sollator.zqxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollator.mylibrary.R;
import com.sollator.zqxy.databean.PackageData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PackageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PackageData> packages;
    /**
     * The keys rely on PackageData's equals and hashCode. If those are not overridden, identity is
     * used, and a package with equal content but a different object counts as unselected.
     */
    private Map<PackageData, Boolean> selectedMap = new HashMap<PackageData, Boolean>();

    static class PackageViewHolder {
        TextView countText;
        LinearLayout packageLayout;
    }

    public PackageAdapter(Context context, ArrayList<PackageData> packages) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return getPackage(position);
    }

    public PackageData getPackage(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PackageViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the root layout params of package_item are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.package_item, null);
            holder = new PackageViewHolder();
            holder.countText = (TextView) convertView.findViewById(R.id.package_count_txt);
            holder.packageLayout = (LinearLayout) convertView.findViewById(R.id.current_package_layout);
            convertView.setTag(holder);
        } else {
            holder = (PackageViewHolder) convertView.getTag();
        }

        PackageData packageData = packages.get(position);
        if (!this.selectedMap.containsKey(packageData))
            this.selectedMap.put(packageData, false);
        if (this.selectedMap.get(packageData))
            holder.packageLayout.setSelected(true);
        else holder.packageLayout.setSelected(false);

        // An id of -1 marks the free-amount entry, which shows the "other" string instead of an
        // amount. Any other package shows its amount, so an amount of 50 shows as 50 followed by
        // the yuan string.
        if (packageData.id == -1)   //为-1表示，其他
            holder.countText.setText(R.string.other);
        else
            holder.countText.setText(packageData.amount + context.getString(R.string.yuan1));
        return convertView;
    }

    public Map<PackageData, Boolean> getSelections() {
        // Returns the live map, not a copy, so changes made by callers affect what the rows show.
        return this.selectedMap;
    }

    public void setSelection(PackageData packageData, boolean isSelected) {
        selectedMap.clear();
        this.selectedMap.put(packageData, isSelected);
        this.notifyDataSetChanged();
    }

    public void setPackages(ArrayList<PackageData> packages) {
        this.packages = packages;
        this.selectedMap.clear();
        this.notifyDataSetChanged();
    }
}
