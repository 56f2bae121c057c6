package com.brameza.synjonessportsbracelet.api.callback;

import com.brameza.synjonessportsbracelet.api.bean.UserInfoBeanForThird;

public abstract class UserInofCallbackForThird extends GsonCallback<UserInfoBeanForThird> {
    public UserInofCallbackForThird() {
        super(UserInfoBeanForThird.class);
    }
}
