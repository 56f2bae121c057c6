/*
 * RxJava Consumer, obtained through create, that sets each emitted value as the icon of one
 * TabItemView. Values are cast to Drawable, so emitting anything else throws ClassCastException
 * inside accept.
 */
package com.brameza.xuepay.ui.activity;

import android.graphics.drawable.Drawable;

import com.brameza.xuepay.ui.widget.tab.TabItemView;

/**
 * Sets each received drawable as the icon of a tab item.
 */
final class TabItemIconConsumer implements io.reactivex.functions.Consumer {
    private final TabItemView tabItem;

    private TabItemIconConsumer(TabItemView tabItem) {
        this.tabItem = tabItem;
    }

    static io.reactivex.functions.Consumer create(TabItemView tabItem) {
        return new TabItemIconConsumer(tabItem);
    }

    @Override
    public void accept(Object drawable) {
        this.tabItem.setIconDrawable((Drawable) drawable);
    }


}
