/*
 * Hands ButterKnife a MainActivityBinder that binds the tab views, the content container and the
 * tab click handler.
 */
package com.brameza.xuepay.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override
  public Unbinder bind(final Finder finder, final MainActivity target,
      Object source) {
    return new MainActivityBinder<>(target, finder, source);
  }
}
