package com.brameza.xuepay.ui.adapter;

import com.brameza.xuepay.entity.CardAccount;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import brameza.commerce.R;

/** The apps an app search found: one row per app, its name. */
public class SearchResultAdapter extends BaseQuickAdapter<CardAccount, BaseViewHolder> {
    public SearchResultAdapter() {
        super(R.layout.xp_item_text_row);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardAccount item) {
        helper.setText(R.id.row_text, item.getName());
    }
}
