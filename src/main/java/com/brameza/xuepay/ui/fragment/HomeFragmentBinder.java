/*
 * Binds the home screen: seven views are stored in HomeFragment fields, and taps on the pay code,
 * scan and search views go to openPayCode, openScan and openSearch. The string resource all_text
 * is copied into navAllText. Everything is resolved in the constructor, so source must already
 * hold every id. unbind clears the fields and listeners and works only once.
 */
package com.brameza.xuepay.ui.fragment;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brameza.xuepay.ui.widget.HomeToolbarLayout;

import brameza.commerce.R;

public class HomeFragmentBinder<T extends HomeFragment> implements Unbinder {
  protected T target;

  private View payCodeView;

  private View scanView;

  private View searchView;

  /**
   * res is used only for the single string lookup at the end; the other arguments locate views.
   */
  public HomeFragmentBinder(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    target.mBackgroundView = finder.findRequiredViewAsType(source, R.id.background, "field 'mBackgroundView'", SimpleDraweeView.class);
    target.mToolbarLayout = finder.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", HomeToolbarLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.pay_code, "field 'mPayCodeView' and method 'openPayCode'");
    target.mPayCodeView = finder.castView(view, R.id.pay_code, "field 'mPayCodeView'", ImageButton.class);
    payCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPayCode();
      }
    });
    view = finder.findRequiredView(source, R.id.scan, "field 'mScanView' and method 'openScan'");
    target.mScanView = finder.castView(view, R.id.scan, "field 'mScanView'", ImageButton.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openScan();
      }
    });
    target.mMenuView = finder.findRequiredViewAsType(source, R.id.menu, "field 'mMenuView'", RecyclerView.class);
    target.mRefreshView = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshView'", SmartRefreshLayout.class);
    target.mNewsView = finder.findRequiredViewAsType(source, R.id.news, "field 'mNewsView'", RecyclerView.class);
    // The search view has no field on the fragment, so searchView is the only handle unbind has
    // for removing its listener.
    view = finder.findRequiredView(source, R.id.search, "method 'openSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSearch();
      }
    });
    // This is a plain string, not a view, so unbind leaves navAllText set.
    target.navAllText = res.getString(R.string.all_text);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails, rather than touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackgroundView = null;
    target.mToolbarLayout = null;
    target.mPayCodeView = null;
    target.mScanView = null;
    target.mMenuView = null;
    target.mRefreshView = null;
    target.mNewsView = null;

    // Listeners are removed last, through the binder's own references, because the fragment fields
    // above are already null.
    payCodeView.setOnClickListener(null);
    payCodeView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    searchView.setOnClickListener(null);
    searchView = null;

    this.target = null;
  }
}
