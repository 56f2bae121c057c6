/*
 * Looks up the apps screen's views in a source view tree, stores them in the fragment's fields,
 * and routes taps on the search and manage buttons to openSearch and openManagement. The
 * constructor does all the binding at once and unbind undoes it. unbind may run only once per
 * binder, after which the target reference is dropped.
 */
package com.brameza.xuepay.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import brameza.commerce.R;

public class AppsFragmentBinder<T extends AppsFragment> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.appsSearch because unbind nulls that fragment field first and still
   * needs this view to remove its listener.
   */
  private View searchButtonView;

  private View manageButtonView;

  public AppsFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source; the description string names the field and method in
    // that error.
    view = finder.findRequiredView(source, R.id.apps_search_button, "field 'appsSearch' and method 'openSearch'");
    target.appsSearch = finder.castView(view, R.id.apps_search_button, "field 'appsSearch'", Button.class);
    searchButtonView = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.apps_manage_button, "field 'appsManage' and method 'openManagement'");
    target.appsManage = finder.castView(view, R.id.apps_manage_button, "field 'appsManage'", TextView.class);
    manageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openManagement();
            }
    });
    target.appsRefresh = finder.findRequiredViewAsType(source, R.id.apps_refresh, "field 'appsRefresh'", SmartRefreshLayout.class);
    target.appsRvGroup = finder.findRequiredViewAsType(source, R.id.apps_rv_group, "field 'appsRvGroup'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appsSearch = null;
    target.appsManage = null;
    target.appsRefresh = null;
    target.appsRvGroup = null;

    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    manageButtonView.setOnClickListener(null);
    manageButtonView = null;

    this.target = null;
  }
}
