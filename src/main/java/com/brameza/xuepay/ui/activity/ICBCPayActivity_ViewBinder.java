/*
 * ButterKnife view binder for ICBCPayActivity: bind passes the target, finder and source to a new
 * ICBCPayActivityBinder and returns it as the Unbinder.
 */
package com.brameza.xuepay.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ICBCPayActivity_ViewBinder implements ViewBinder<ICBCPayActivity> {
  @Override
  public Unbinder bind(Finder finder, ICBCPayActivity target, Object source) {
    return new ICBCPayActivityBinder<>(target, finder, source);
  }
}
