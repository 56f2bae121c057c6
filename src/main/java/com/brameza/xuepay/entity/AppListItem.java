package com.brameza.xuepay.entity;

/** A row of a flat app list: a group header (its name in item) or an app. */
public class AppListItem {
    public final CardAccount item;
    public final boolean isApp;

    private AppListItem(CardAccount item, boolean isApp) {
        this.item = item;
        this.isApp = isApp;
    }

    public static AppListItem of(AppItem group) {
        CardAccount header = new CardAccount();
        header.setName(group.getName());
        return new AppListItem(header, false);
    }

    public static AppListItem of(CardAccount app) {
        return new AppListItem(app, true);
    }
}
