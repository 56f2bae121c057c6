package com.brameza.xuepay.entity;

/** A news column: its id (the pid of its pages) and title. */
public class MessageCategory {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
