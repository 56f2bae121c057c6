package com.garbebex.sharkey.sdk.api.comm.bean;

/** One alarm of the bracelet. */
public class AlarmBean {
    private int hours;
    private int minutes;
    private byte repeatMode;
    private int enabled;

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    /** One bit a weekday. */
    public byte getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(byte repeatMode) {
        this.repeatMode = repeatMode;
    }

    /** 1 on, 0 off. */
    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }
}
