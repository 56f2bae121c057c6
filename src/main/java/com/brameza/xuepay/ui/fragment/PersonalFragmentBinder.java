/*
 * Binds the personal screen: six views go into PersonalFragment fields, taps on the username, sno
 * and indicator views all call openUserInfo, and a tap on settings calls openSettings. The
 * constructor does all the lookups and fails if any id is missing from source. unbind nulls the
 * fields, removes the four listeners and may run only once.
 */
package com.brameza.xuepay.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import brameza.commerce.R;

public class PersonalFragmentBinder<T extends PersonalFragment> implements Unbinder {
  protected T target;

  /**
   * One reference per clickable view, held so unbind can clear the listeners after the fragment
   * fields are nulled.
   */
  private View usernameClickView;

  private View snoClickView;

  private View indicatorClickView;

  private View settingsClickView;

  public PersonalFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRefreshView = finder.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshView'", SmartRefreshLayout.class);
    target.mBackgroundView = finder.findRequiredViewAsType(source, R.id.background, "field 'mBackgroundView'", SimpleDraweeView.class);
    target.mAvatarView = finder.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarView'", SimpleDraweeView.class);
    View view;
    view = finder.findRequiredView(source, R.id.username, "field 'mUsernameView' and method 'openUserInfo'");
    target.mUsernameView = finder.castView(view, R.id.username, "field 'mUsernameView'", TextView.class);
    usernameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openUserInfo();
      }
    });
    // Same handler as username, so a tap on either text opens the user info.
    view = finder.findRequiredView(source, R.id.sno, "field 'mSnoView' and method 'openUserInfo'");
    target.mSnoView = finder.castView(view, R.id.sno, "field 'mSnoView'", TextView.class);
    snoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openUserInfo();
      }
    });
    target.mFunctionsView = finder.findRequiredViewAsType(source, R.id.functions, "field 'mFunctionsView'", RecyclerView.class);
    // indicator and settings have no fragment field, so the binder's references are the only ones
    // unbind can use for them.
    view = finder.findRequiredView(source, R.id.indicator, "method 'openUserInfo'");
    indicatorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openUserInfo();
            }
    });
    // settings is found by id only to attach the click handler; its type is not checked.
    view = finder.findRequiredView(source, R.id.settings, "method 'openSettings'");
    settingsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSettings();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails on a repeat call, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshView = null;
    target.mBackgroundView = null;
    target.mAvatarView = null;
    target.mUsernameView = null;
    target.mSnoView = null;
    target.mFunctionsView = null;

    // Each of the four listeners holds target through its closure; leaving them attached would
    // keep the fragment reachable from the views.
    usernameClickView.setOnClickListener(null);
    usernameClickView = null;
    snoClickView.setOnClickListener(null);
    snoClickView = null;
    indicatorClickView.setOnClickListener(null);
    indicatorClickView = null;
    settingsClickView.setOnClickListener(null);
    settingsClickView = null;

    this.target = null;
  }
}
