/*
 * Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh), which Maven Central does not
 * serve: the kernel a header is handed when it is set up. Only the members the app calls.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
