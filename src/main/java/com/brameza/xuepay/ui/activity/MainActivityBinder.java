/*
 * Binds MainActivity's content container and four tab views, sending a click on any tab to
 * onTabSelect with the clicked view, so the activity tells the tabs apart by the view it receives.
 * The tab views are also stored, as TabItemView, in mTabViews. unbind nulls both activity fields
 * and removes each tab's listener.
 */
package com.brameza.xuepay.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.brameza.xuepay.ui.widget.tab.TabItemView;

import brameza.commerce.R;

public class MainActivityBinder<T extends MainActivity> implements Unbinder {
    protected T target;
    private View homeTabView;
    private View appsTabView;
    private View messageTabView;
    private View personalTabView;

    public MainActivityBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mContentView = finder.findRequiredViewAsType(source, R.id.main_content, "field 'mContentView'", ViewGroup.class);
        // Each tab is looked up as a plain View for its listener and kept in a private field for
        // unbind; the same ids are looked up again below as TabItemView.
        View view = finder.findRequiredView(source, R.id.main_tab_home, "method 'onTabSelect'");
        this.homeTabView = view;
        // Debouncing drops a second tap that lands before the first is handled, so a quick double
        // tap selects a tab once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTabSelect(view);
            }
        });

        view = finder.findRequiredView(source, R.id.main_tab_apps, "method 'onTabSelect'");
        this.appsTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTabSelect(view);
            }
        });

        view = finder.findRequiredView(source, R.id.main_tab_message, "method 'onTabSelect'");
        this.messageTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTabSelect(view);
            }
        });

        view = finder.findRequiredView(source, R.id.main_tab_personal, "method 'onTabSelect'");
        this.personalTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTabSelect(view);
            }
        });

        // The array order is home, apps, message, personal; each tab must also be a TabItemView or
        // this lookup fails, even though the listener lookups above accepted any View.
        target.mTabViews = Utils.listOf(new TabItemView[]{finder.findRequiredViewAsType(source, R.id.main_tab_home, "field 'mTabViews'", TabItemView.class), finder.findRequiredViewAsType(source, R.id.main_tab_apps, "field 'mTabViews'", TabItemView.class), finder.findRequiredViewAsType(source, R.id.main_tab_message, "field 'mTabViews'", TabItemView.class), finder.findRequiredViewAsType(source, R.id.main_tab_personal, "field 'mTabViews'", TabItemView.class)});
    }


    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mContentView = null;
        // After this the tab fields are gone, and the listener removals below keep clicks from
        // reaching onTabSelect.
        target.mTabViews = null;

        this.homeTabView.setOnClickListener(null);
        this.homeTabView = null;

        this.appsTabView.setOnClickListener(null);
        this.appsTabView = null;

        this.messageTabView.setOnClickListener(null);
        this.messageTabView = null;

        this.personalTabView.setOnClickListener(null);
        this.personalTabView = null;

        this.target = null;
    }
}
