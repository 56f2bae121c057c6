/*
 * Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh), which Maven Central does not
 * serve: how a header moves with the drag. Only the members the app calls.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront
}
