package com.brameza.synjonessportsbracelet.api.callback;

import com.brameza.synjonessportsbracelet.api.bean.SevendayDataBean;

public abstract class QuerySevendayDataCallBack extends GsonCallback<SevendayDataBean> {
    public QuerySevendayDataCallBack() {
        super(SevendayDataBean.class);
    }
}
