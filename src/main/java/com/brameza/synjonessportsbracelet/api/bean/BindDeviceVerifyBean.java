package com.brameza.synjonessportsbracelet.api.bean;

public class BindDeviceVerifyBean extends NormalBean {
    public BindDeviceVerifyData data;

    public static class BindDeviceVerifyData {
        public boolean isEnable;
    }
}
