/*
 * Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh), which Maven Central does not
 * serve: the refresh layout as listeners and headers see it. Only the members the app calls.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadmore();

    RefreshLayout finishLoadmore(boolean success);

    boolean isRefreshing();
}
