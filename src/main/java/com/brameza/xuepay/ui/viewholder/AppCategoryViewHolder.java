package com.brameza.xuepay.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brameza.commerce.R;

/** A group header of an app list: the group's name across the row. */
public class AppCategoryViewHolder extends RecyclerView.ViewHolder {
    private final TextView nameView;

    private AppCategoryViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.category_name);
    }

    public static AppCategoryViewHolder create(ViewGroup parent) {
        return new AppCategoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xp_item_app_category, parent, false));
    }

    public void bind(String name) {
        nameView.setText(name);
    }
}
