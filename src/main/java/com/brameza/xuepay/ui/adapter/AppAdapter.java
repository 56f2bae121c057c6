package com.brameza.xuepay.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameza.xuepay.entity.AppItem2;
import com.brameza.xuepay.event.AppStateEvent;
import com.brameza.xuepay.ui.viewholder.AppCategoryViewHolder;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;

/**
 * A manage-apps grid over the screen's list: group headers and app cells. Tapping an app flips
 * whether it is in "my apps" ("-" removes, "+" adds) and posts an AppStateEvent with the new state.
 */
public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 0, TYPE_APP = 1;
    private final List<AppItem2> items;

    public AppAdapter(List<AppItem2> items) {
        this.items = items;
    }

    public AppItem2 getItem(int position) {
        return items.get(position);
    }

    /** Moves an entry (a drag) in the list itself, then tells the grid. */
    public void moveItem(int from, int to) {
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isApp() ? TYPE_APP : TYPE_GROUP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) return AppCategoryViewHolder.create(parent);
        return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xp_item_manage_app, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppItem2 item = items.get(position);
        if (!item.isApp()) {
            ((AppCategoryViewHolder) holder).bind(item.getApp().getName());
            return;
        }
        AppHolder app = (AppHolder) holder;
        app.name.setText(item.getApp().getName());
        app.state.setText(item.isAdded() ? "-" : "+");
        Glide.with(app.icon.getContext()).load(ApiConfig.getApiBaseUrl() + item.getApp().getIconPath()).into(app.icon);
        app.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) return;
            AppItem2 flipped = AppItem2.ofApp(items.get(at).getApp(), !items.get(at).isAdded());
            items.set(at, flipped);
            notifyItemChanged(at);
            EventBus.getDefault().post(new AppStateEvent(flipped));
        });
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView state;

        AppHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.manage_app_icon);
            name = view.findViewById(R.id.manage_app_name);
            state = view.findViewById(R.id.manage_app_state);
        }
    }
}
