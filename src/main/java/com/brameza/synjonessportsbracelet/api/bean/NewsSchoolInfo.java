package com.brameza.synjonessportsbracelet.api.bean;

public class NewsSchoolInfo {
}
