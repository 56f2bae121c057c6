/*
 * Generic base that holds the item list and inflater and answers count, item and id queries,
 * leaving getView to subclasses. A null list counts as zero rows, but getItem reads the list
 * directly, so it expects setItems to have supplied one.
 */
package com.sollator.zqxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected List<T> items = null;
	protected Context context = null;
	protected LayoutInflater inflater;

	/**
	 * 构造函数.
	 * 
	 * @param context
	 *            上下文.
	 */
	public BaseListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 动态改变数据集
	 * 
	 * @param items
	 */
	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}
}
