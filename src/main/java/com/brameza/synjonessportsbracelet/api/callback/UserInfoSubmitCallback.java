package com.brameza.synjonessportsbracelet.api.callback;

import com.brameza.synjonessportsbracelet.api.bean.NormalBean;

public abstract class UserInfoSubmitCallback extends GsonCallback<NormalBean> {
    public UserInfoSubmitCallback() {
        super(NormalBean.class);
    }
}
