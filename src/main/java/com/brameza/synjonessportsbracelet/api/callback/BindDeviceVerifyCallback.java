package com.brameza.synjonessportsbracelet.api.callback;

import com.brameza.synjonessportsbracelet.api.bean.BindDeviceVerifyBean;

public abstract class BindDeviceVerifyCallback extends GsonCallback<BindDeviceVerifyBean> {
    public BindDeviceVerifyCallback() {
        super(BindDeviceVerifyBean.class);
    }
}
