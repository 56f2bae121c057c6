package com.brameza.xuepay.entity;

import java.util.ArrayList;
import java.util.List;

/** A page of news: the column's title and its messages. */
public class NewsResponse {
    private boolean success;
    private String title;
    private List<ObjMessage> messages = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public String getTitle() {
        return title;
    }

    public List<ObjMessage> getMessages() {
        return messages;
    }
}
