/*
 * Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh), which Maven Central does not
 * serve: told when a pull or autoRefresh() starts a refresh. Only the members the app calls.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
