/*
 * Implements ButterKnife's ViewBinder for AppsFragment, returning a new AppsFragmentBinder built
 * from the target, finder and source as the Unbinder.
 */
package com.brameza.xuepay.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppsFragment_ViewBinder implements ViewBinder<AppsFragment> {
  @Override public Unbinder bind(Finder finder, AppsFragment target, Object source) {
    return new AppsFragmentBinder<>(target, finder, source);
  }
}
