/*
 * Binds one message page: a status layout, a SmartRefreshLayout and a RecyclerView are found by id
 * in source and stored on MessagePageFragment, and unbind sets them back to null.
 */
package com.brameza.xuepay.ui.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brameza.xuepay.ui.widget.status.StatusLayout;

import brameza.commerce.R;

public class MessagePageFragmentBinder<T extends MessagePageFragment> implements Unbinder {
  protected T target;

  /**
   * No listeners are attached here, so the binder keeps no view references of its own and unbind
   * only clears fragment fields.
   */
  public MessagePageFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mStatusView = finder.findRequiredViewAsType(source, R.id.message_page_status_layout, "field 'mStatusView'", StatusLayout.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.message_page_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mMessagesView = finder.findRequiredViewAsType(source, R.id.message_page_messages, "field 'mMessagesView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStatusView = null;
    target.mRefreshLayout = null;
    target.mMessagesView = null;

    this.target = null;
  }
}
