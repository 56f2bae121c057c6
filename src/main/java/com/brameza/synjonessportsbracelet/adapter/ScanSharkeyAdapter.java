package com.brameza.synjonessportsbracelet.adapter;

import com.brameza.synjonessportsbracelet.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbebex.sharkey.sdk.Sharkey;

import java.util.List;

/** The bracelets a scan found: name and MAC. */
public class ScanSharkeyAdapter extends BaseQuickAdapter<Sharkey, BaseViewHolder> {

    public ScanSharkeyAdapter(List<Sharkey> data) {
        super(R.layout.item_scan_sharkey, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Sharkey item) {
        helper.setText(R.id.tv_sharkey_name, item.getName());
        helper.setText(R.id.tv_sharkey_mac, item.getMac());
    }
}
