package com.sollator.zqxy.databean;

/**
 * The gate user; PrjID 0 means the user is in no project yet.
 */
public class UserInfo {
    public int PrjID;
}
