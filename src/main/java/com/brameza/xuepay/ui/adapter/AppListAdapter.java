/*
 * Flattens a list of AppItem groups into one RecyclerView list: each group gives a row for the
 * item itself, then one row per CardAccount parsed from its JSON apps field. Each row's isApp flag
 * picks which view holder is created and bound.
 */
package com.brameza.xuepay.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.common.collect.Lists;
import com.brameza.xuepay.entity.AppItem;
import com.brameza.xuepay.entity.AppListItem;
import com.brameza.xuepay.entity.CardAccount;
import com.brameza.xuepay.ui.viewholder.AppCategoryViewHolder;
import com.brameza.xuepay.ui.viewholder.AppItemViewHolder;
import com.brameza.xuepay.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用列表适配器
 */
public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private final List<AppListItem> items = new ArrayList<>();

  /**
   * Replaces every row and redraws the whole list. appItems must not be null, and an empty list
   * leaves the view empty. Lists.transform is a lazy view, so addAll copies the converted accounts
   * at this point.
   */
  public void setData(List<AppItem> appItems) {
    items.clear();
    for (AppItem item : appItems) {
      items.add(AppListItem.of(item));
      List<CardAccount> accounts = JsonUtil.parseList(item.getApps(), CardAccount.class);
      items.addAll(Lists.transform(accounts, AppListItem::of));
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  // 744: 应用项, 946: 分类标题
  @Override
  public int getItemViewType(int position) {
    return items.get(position).isApp ? 744 : 946;
  }

  public AppListItem getItem(int position) {
    return items.get(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Any type other than 946 gets an AppItemViewHolder. getItemViewType returns only 744 or 946,
    // so the casts in onBindViewHolder match the holder built here.
    return viewType == 946 ? AppCategoryViewHolder.create(parent) : AppItemViewHolder.create(parent);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    switch (getItemViewType(position)) {
      case 744:
        ((AppItemViewHolder) holder).bind(getItem(position).item);
        break;
      case 946:
        ((AppCategoryViewHolder) holder).bind(getItem(position).item.getName());
        break;
    }
  }

}
