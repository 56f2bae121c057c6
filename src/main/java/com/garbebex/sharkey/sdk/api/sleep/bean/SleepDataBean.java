package com.garbebex.sharkey.sdk.api.sleep.bean;

/** A night as the bracelet recorded it: one detail byte a minute (0 awake, 1 light, 2 deep sleep). */
public class SleepDataBean {
    private final byte[] detail;

    public SleepDataBean(byte[] detail) {
        this.detail = detail;
    }

    public byte[] getDetail() {
        return detail;
    }
}
