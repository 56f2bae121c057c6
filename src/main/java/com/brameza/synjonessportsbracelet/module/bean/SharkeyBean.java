package com.brameza.synjonessportsbracelet.module.bean;

import java.io.Serializable;

public class SharkeyBean implements Serializable {
    private int pairType;
    private int type;
    private String typeName;
    private String serNum;
    private String mac;
    private String name;
    private String version;
    private String connectState;
    private String strDelete;
    private String bgColor;

    public int getPairType() {
        return pairType;
    }

    public void setPairType(int pairType) {
        this.pairType = pairType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSerNum() {
        return serNum;
    }

    public void setSerNum(String serNum) {
        this.serNum = serNum;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getConnectState() {
        return connectState;
    }

    public void setConnectState(String connectState) {
        this.connectState = connectState;
    }

    public String getStrDelete() {
        return strDelete;
    }

    public void setStrDelete(String strDelete) {
        this.strDelete = strDelete;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
