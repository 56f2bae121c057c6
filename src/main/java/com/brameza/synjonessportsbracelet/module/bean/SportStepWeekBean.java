package com.brameza.synjonessportsbracelet.module.bean;

public class SportStepWeekBean {
}
