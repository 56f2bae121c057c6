package com.sollator.zqxy.databean;

/**
 * A gate device the user may bind; PrjID 0 means the device is in no project.
 */
public class DeviceInfo {
    public int PrjID;
    public String DevName;
    public String devMac;
}
