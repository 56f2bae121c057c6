package com.brameza.xuepay.entity;

/** A row of the manage-apps grids: a group header, or an app and whether it is in "my apps". */
public class AppItem2 {
    private final CardAccount app;
    private final boolean isApp;
    private final boolean added;

    private AppItem2(CardAccount app, boolean isApp, boolean added) {
        this.app = app;
        this.isApp = isApp;
        this.added = added;
    }

    public static AppItem2 ofGroup(AppItem group) {
        CardAccount header = new CardAccount();
        header.setName(group.getName());
        return new AppItem2(header, false, false);
    }

    public static AppItem2 ofApp(CardAccount app, boolean added) {
        return new AppItem2(app, true, added);
    }

    public boolean isApp() {
        return isApp;
    }

    public CardAccount getApp() {
        return app;
    }

    public boolean isAdded() {
        return added;
    }
}
