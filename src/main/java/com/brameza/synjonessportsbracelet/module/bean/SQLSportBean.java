package com.brameza.synjonessportsbracelet.module.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SQLSportBean {
    @Id
    private Long id;
    private String deviceMAC;
    private String userName;
    private String dateStr;
    private Long dateLong;
    private int step;
    private int stepTarget;
    private float kilometer;
    private float calories;

    public SQLSportBean(Long id, String deviceMAC, String userName, String dateStr, Long dateLong, int step, int stepTarget, float kilometer, float calories) {
        this.id = id;
        this.deviceMAC = deviceMAC;
        this.userName = userName;
        this.dateStr = dateStr;
        this.dateLong = dateLong;
        this.step = step;
        this.stepTarget = stepTarget;
        this.kilometer = kilometer;
        this.calories = calories;
    }

    public SQLSportBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceMAC() {
        return deviceMAC;
    }

    public void setDeviceMAC(String deviceMAC) {
        this.deviceMAC = deviceMAC;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public Long getDateLong() {
        return dateLong;
    }

    public void setDateLong(Long dateLong) {
        this.dateLong = dateLong;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getStepTarget() {
        return stepTarget;
    }

    public void setStepTarget(int stepTarget) {
        this.stepTarget = stepTarget;
    }

    public float getKilometer() {
        return kilometer;
    }

    public void setKilometer(float kilometer) {
        this.kilometer = kilometer;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }
}
