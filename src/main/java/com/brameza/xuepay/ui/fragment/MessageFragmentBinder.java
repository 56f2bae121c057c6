/*
 * Finds the message screen's status layout, tab layout and view pager by id and stores them on
 * MessageFragment; no click handling is bound. unbind nulls the three fields and the target, and a
 * second call throws IllegalStateException.
 */
package com.brameza.xuepay.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brameza.xuepay.ui.widget.status.StatusLayout;

import brameza.commerce.R;

public class MessageFragmentBinder<T extends MessageFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if its id is missing from source or if the view is not of the class given.
   */
  public MessageFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mStatusView = finder.findRequiredViewAsType(source, R.id.message_status_layout, "field 'mStatusView'", StatusLayout.class);
    target.mTabView = finder.findRequiredViewAsType(source, R.id.message_tab, "field 'mTabView'", TabLayout.class);
    target.mPagerView = finder.findRequiredViewAsType(source, R.id.message_pager, "field 'mPagerView'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStatusView = null;
    target.mTabView = null;
    target.mPagerView = null;

    this.target = null;
  }
}
