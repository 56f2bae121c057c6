package com.sollator.zqxy.databean;

/**
 * An admin's project figures: devices, users, recharge and consumption totals.
 */
public class AdminProductInfo {
    public String PrjName;
    public int DevAll;
    public int UserCount;
    public double SaveMoney;
    public double XFMoney;
}
