/*
 * Custom pull-to-refresh header for SmartRefreshLayout. It inflates a pencil and its shadow into
 * itself. While refreshing, the pencil bobs up and down. The layout drives it through
 * RefreshHeader callbacks: onStartAnimator starts the looping animator, onFinish cancels it, and
 * onPullingDown moves the shadow during the drag. The other callbacks are left empty.
 */
package com.brameza.xuepay.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import brameza.commerce.R;

/**
 * 通用下拉刷新头部
 */
public class CommonRefreshHeader extends ConstraintLayout implements RefreshHeader {

    /**
     * Bounces the pencil while refreshing; started in onStartAnimator and cancelled in
     * onFinish.
     */
    ObjectAnimator pencilAnimator;
    ImageView pencilShadowView;
    ImageView pencilView;

    public CommonRefreshHeader(Context context) {
        this(context, null);
    }

    public CommonRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot false and then added explicitly, so the layout root becomes a
        // single child of this ConstraintLayout.
        View layoutView = LayoutInflater.from(context).inflate(R.layout.common_refresh_header, this, false);
        addView(layoutView);

        pencilView = layoutView.findViewById(R.id.pencil);
        pencilShadowView = layoutView.findViewById(R.id.pencil_shadow);

        // Moves the pencil from 0 to -24 pixels upward. With a 500 ms duration and REVERSE repeat,
        // one full up-and-down cycle takes 1000 ms and loops until cancelled.
        pencilAnimator = ObjectAnimator.ofFloat(pencilView, "translationY", 0.f, -24);
        pencilAnimator.setDuration(500);
        pencilAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pencilAnimator.setRepeatMode(ValueAnimator.REVERSE);
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header slide down together with the content instead of staying fixed
        // or stretching.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onPullingDown(float percent, int offset, int height, int maxDragHeight) {
        pencilShadowView.setTranslationY(percent);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onRefreshReleased(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // Because the repeat count is infinite, the animation runs until onFinish cancels it.
        pencilAnimator.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // cancel stops the pencil at its current offset; returning 0 asks the layout to close the
        // header without an extra delay.
        pencilAnimator.cancel();
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        // Every state falls through to break, so state changes do not alter the view; the
        // animation is driven only by onStartAnimator and onFinish.
        switch (newState){
            case None:
            case PullDownToRefresh:
                break;
            case Refreshing:
            case ReleaseToRefresh:
            case RefreshFinish:
                break;
        }
    }
}
