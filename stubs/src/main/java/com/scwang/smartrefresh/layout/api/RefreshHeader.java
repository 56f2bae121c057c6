/*
 * Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh), which Maven Central does not
 * serve: a pull-down header: told of each drag step, the refresh's start and end, and the state. Only the members the app calls.
 */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {
    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);

    void onRefreshReleased(RefreshLayout layout, int headerHeight, int extendHeight);

    void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight);

    /** @return how long (ms) the finished header stays before it closes */
    int onFinish(@NonNull RefreshLayout layout, boolean success);

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
