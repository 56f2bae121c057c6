package com.sollator.zqxy.databean;

/**
 * A project's count of devices reporting an error.
 */
public class ExceptionData {
    public int PrjID;
    public String PrjName;
    public int DevErrCount;
}
