package com.brameza.xuepay.ui.adapter;

import com.brameza.xuepay.entity.FunctionItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import brameza.commerce.R;

/** The "me" tab's function list: one row per entry, its menu name. */
public class PersonalFunctionsAdapter extends BaseQuickAdapter<FunctionItem, BaseViewHolder> {
    public PersonalFunctionsAdapter() {
        super(R.layout.xp_item_text_row);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionItem item) {
        helper.setText(R.id.row_text, item.getMenuName());
    }
}
