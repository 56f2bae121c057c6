package com.brameza.xuepay.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brameza.xuepay.entity.CardAccount;
import com.brameza.xuepay.ui.viewholder.HomeAppViewHolder;

import java.util.ArrayList;
import java.util.List;

/** The home tab's menu grid: one cell per app, the last one "全部". */
public class HomeMenuAdapter extends RecyclerView.Adapter<HomeAppViewHolder> {
    private final List<CardAccount> apps = new ArrayList<>();

    public void setData(List<CardAccount> data) {
        apps.clear();
        apps.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public HomeAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return HomeAppViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(HomeAppViewHolder holder, int position) {
        holder.bind(apps.get(position));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
