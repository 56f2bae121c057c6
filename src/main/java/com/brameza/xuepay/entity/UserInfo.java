package com.brameza.xuepay.entity;

/** The signed-in user's name and student/staff number. */
public class UserInfo {
    private String name;
    private String sno;

    public String getName() {
        return name;
    }

    public String getSno() {
        return sno;
    }
}
