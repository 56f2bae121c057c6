package com.sollator.zqxy.databean;

/**
 * A bill of the user's account: DealMark tells consumption, refund or recharge.
 */
public class BillInfo {
    public String DealMark;
    public String ConsumeType;
    public String DealDT;
    public double UpMoney;
    public double DealMoney;
}
