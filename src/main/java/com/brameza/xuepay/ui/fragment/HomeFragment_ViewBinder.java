/*
 * Implements ButterKnife's ViewBinder for HomeFragment. It reads Resources from the source's
 * context for resource bindings such as the bound string, and returns a new HomeFragmentBinder as
 * the Unbinder.
 */
package com.brameza.xuepay.ui.fragment;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeFragment_ViewBinder implements ViewBinder<HomeFragment> {
  @Override public Unbinder bind(Finder finder, HomeFragment target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new HomeFragmentBinder<>(target, finder, source, res);
  }
}
