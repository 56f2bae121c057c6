package com.brameza.xuepay.event;

import com.brameza.xuepay.entity.AppItem2;

/** Posted when an app is added to or removed from "my apps" (item.isAdded() tells which). */
public class AppStateEvent {
    public final AppItem2 item;

    public AppStateEvent(AppItem2 item) {
        this.item = item;
    }
}
