package com.sollator.zqxy.databean;

/**
 * A top-up package; id -1 is the "other amount" entry.
 */
public class PackageData {
    public int id;
    public int amount;
}
