package com.brameza.synjonessportsbracelet.api.bean;

/**
 * One alarm as the screens keep it (JSON in the preferences): 上午/下午, hour 1-12, minute, the
 * day mask (char 7 Monday ... char 1 Sunday, "0000000" + a one-shot), on/off and, for a one-shot
 * alarm, when it fires ("yyyy-MM-dd HH:mm:ss").
 */
public class TimeClock {
    private String sxw;
    private String time_h;
    private String time_m;
    private String date;
    private String status;
    private String clockindex;

    public String getSxw() {
        return sxw;
    }

    public void setSxw(String sxw) {
        this.sxw = sxw;
    }

    public String getTime_h() {
        return time_h;
    }

    public void setTime_h(String time_h) {
        this.time_h = time_h;
    }

    public String getTime_m() {
        return time_m;
    }

    public void setTime_m(String time_m) {
        this.time_m = time_m;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getclockindex() {
        return clockindex;
    }

    public void setclockindex(String clockindex) {
        this.clockindex = clockindex;
    }
}
