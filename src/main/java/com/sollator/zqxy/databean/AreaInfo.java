package com.sollator.zqxy.databean;

/**
 * An area of the gate server, shown in the admin's area spinner.
 */
public class AreaInfo {
    public int AreaID;
    public String AreaName;
}
