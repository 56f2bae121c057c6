package com.brameza.synjonessportsbracelet.api.bean;

public class NormalBean {
    public boolean success;
    public String resultMsg;
}
