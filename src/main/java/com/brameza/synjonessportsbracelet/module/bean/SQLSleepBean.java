package com.brameza.synjonessportsbracelet.module.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SQLSleepBean {
    @Id
    private Long id;
    private String userName;
    private String dateStr;
    private Long dateLong;
    private float totalSleep;
    private float deepSleep;
    private float lightSleep;
    private String deviceMAC;

    public SQLSleepBean(Long id, String userName, String dateStr, Long dateLong, float totalSleep, float deepSleep, float lightSleep, String deviceMAC) {
        this.id = id;
        this.userName = userName;
        this.dateStr = dateStr;
        this.dateLong = dateLong;
        this.totalSleep = totalSleep;
        this.deepSleep = deepSleep;
        this.lightSleep = lightSleep;
        this.deviceMAC = deviceMAC;
    }

    public SQLSleepBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public float getTotalSleep() {
        return totalSleep;
    }

    public void setTotalSleep(float totalSleep) {
        this.totalSleep = totalSleep;
    }

    public float getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(float deepSleep) {
        this.deepSleep = deepSleep;
    }

    public float getLightSleep() {
        return lightSleep;
    }

    public void setLightSleep(float lightSleep) {
        this.lightSleep = lightSleep;
    }

    public String getDeviceMAC() {
        return deviceMAC;
    }

    public void setDeviceMAC(String deviceMAC) {
        this.deviceMAC = deviceMAC;
    }
}
