package com.brameza.synjonessportsbracelet.api.callback;

import com.brameza.synjonessportsbracelet.api.bean.NormalBean;

public abstract class NormalCallback extends GsonCallback<NormalBean> {
    public NormalCallback() {
        super(NormalBean.class);
    }
}
