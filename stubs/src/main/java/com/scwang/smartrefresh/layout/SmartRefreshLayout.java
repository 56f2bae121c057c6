/*
 * Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh), which Maven Central does not
 * serve: a layout holding a content view and an optional RefreshHeader child. Pulling the content
 * down past the header's height (or autoRefresh()) starts a refresh, pulling it up at its end asks
 * for more; the listeners are told and the header follows each step until finishRefresh or
 * finishLoadmore. Loading more happens on a pull up only (the library's automatic load at the end
 * of the list is not modelled); once a load-more reports no more data, pulling up asks no more.
 * Only the members the app calls.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout, RefreshKernel {
    private final int touchSlop;
    private final int headerHeight = DensityUtil.dp2px(100);
    private RefreshHeader header;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private RefreshState state = RefreshState.None;
    private boolean enableAutoLoadmore = true;
    private boolean loadmoreFinished;
    private float downY;
    private int offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
                header.onInitialized(this, headerHeight, headerHeight);
                child.setTranslationY(-headerHeight);
            } else if (content == null) {
                content = child;
            }
        }
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        enableAutoLoadmore = enable;
        return this;
    }

    private void moveTo(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (header != null && old != newState) header.onStateChanged(this, old, newState);
    }

    private void scroll(int newOffset) {
        offset = newOffset;
        if (content != null) content.setTranslationY(offset);
        if (header != null && offset >= 0) header.getView().setTranslationY(offset - headerHeight);
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) return false;
        // as in the library, the refresh (and its listener) starts after this call, once posted
        post(() -> {
            if (state == RefreshState.None) startRefresh();
        });
        return true;
    }

    private void startRefresh() {
        scroll(headerHeight);
        moveTo(RefreshState.Refreshing);
        if (header != null) header.onStartAnimator(this, headerHeight, headerHeight);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            if (header != null) header.onFinish(this, success);
            moveTo(RefreshState.RefreshFinish);
            scroll(0);
            moveTo(RefreshState.None);
        }
        return this;
    }

    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh(success);
            }
        }, delayed);
        return this;
    }

    public RefreshLayout finishLoadmore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Loading) loadmoreFinished = noMoreData;
                finishLoadmore(success);
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    @Override
    public RefreshLayout finishLoadmore(boolean success) {
        if (state == RefreshState.Loading) {
            scroll(0);
            moveTo(RefreshState.None);
        }
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || state != RefreshState.None || content == null) return false;
        float dy = ev.getY() - downY;
        return (dy > touchSlop && !content.canScrollVertically(-1))
                || (dy < -touchSlop && loadmoreListener != null && !loadmoreFinished && !content.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state != RefreshState.None && state != RefreshState.PullDownToRefresh
                        && state != RefreshState.ReleaseToRefresh && state != RefreshState.PullUpToLoad) return true;
                scroll((int) (dy / 2));
                if (offset > 0) {
                    moveTo(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    if (header != null) header.onPullingDown(offset / (float) headerHeight, offset, headerHeight, headerHeight);
                } else if (offset < 0) {
                    moveTo(RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RefreshState.ReleaseToRefresh) {
                    if (header != null) header.onRefreshReleased(this, headerHeight, headerHeight);
                    startRefresh();
                } else if (state == RefreshState.PullUpToLoad && -offset >= touchSlop && loadmoreListener != null) {
                    moveTo(RefreshState.Loading);
                    loadmoreListener.onLoadmore(this);
                } else if (state == RefreshState.PullDownToRefresh || state == RefreshState.PullUpToLoad) {
                    if (header != null && offset > 0) header.onReleasing(offset / (float) headerHeight, offset, headerHeight, headerHeight);
                    scroll(0);
                    moveTo(RefreshState.None);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
