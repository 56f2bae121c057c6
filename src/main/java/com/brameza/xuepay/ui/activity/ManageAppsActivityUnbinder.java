/*
 * Binds ManageAppsActivity's views when constructed and clears them in unbind. Every lookup is a
 * required one, so a missing id fails during binding. The cancel and finish views also get
 * debounced click listeners that call cancel and resetMyApps. Those two views are kept in fields
 * so that unbind can detach their listeners before dropping every reference.
 */
package com.brameza.xuepay.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brameza.xuepay.ui.widget.status.StatusLayout;

import brameza.commerce.R;

public class ManageAppsActivityUnbinder<T extends ManageAppsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener set in the constructor; finishView
   * serves the same purpose.
   */
  private View cancelView;

  private View finishView;

  public ManageAppsActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mStatusView = finder.findRequiredViewAsType(source, R.id.manage_apps_status_layout, "field 'mStatusView'", StatusLayout.class);
    // The same view object is cast into the field and also given the listener.
    view = finder.findRequiredView(source, R.id.manage_apps_cancel, "field 'mCancelView' and method 'cancel'");
    target.mCancelView = finder.castView(view, R.id.manage_apps_cancel, "field 'mCancelView'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    target.mTitleView = finder.findRequiredViewAsType(source, R.id.manage_apps_title, "field 'mTitleView'", TextView.class);
    view = finder.findRequiredView(source, R.id.manage_apps_finish, "field 'mFinishView' and method 'resetMyApps'");
    target.mFinishView = finder.castView(view, R.id.manage_apps_finish, "field 'mFinishView'", TextView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetMyApps();
      }
    });
    target.mMyAppsView = finder.findRequiredViewAsType(source, R.id.manage_apps_my_apps, "field 'mMyAppsView'", RecyclerView.class);
    target.mAllAppsView = finder.findRequiredViewAsType(source, R.id.manage_apps_all_apps, "field 'mAllAppsView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call nulls target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStatusView = null;
    target.mCancelView = null;
    target.mTitleView = null;
    target.mFinishView = null;
    target.mMyAppsView = null;
    target.mAllAppsView = null;

    // The listeners are removed before the references are dropped, so the views no longer reach
    // the activity through them.
    cancelView.setOnClickListener(null);
    cancelView = null;
    finishView.setOnClickListener(null);
    finishView = null;

    this.target = null;
  }
}
