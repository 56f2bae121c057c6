package com.sollator.zqxy.databean;

/**
 * One device's error: its name, the time of the status and the status.
 */
public class ExceptionDetailData {
    public String DevName;
    public String UpStatusDT;
    public String StatusName;
}
