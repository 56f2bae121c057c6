/*
 * bind creates a SearchActivityUnbinder, whose constructor looks up and assigns all of
 * SearchActivity's bound views; the returned object clears them again later.
 */
package com.brameza.xuepay.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchActivity_ViewBinder implements ViewBinder<SearchActivity> {
  @Override
  public Unbinder bind(Finder finder, SearchActivity target, Object source) {
    return new SearchActivityUnbinder<>(target, finder, source);
  }
}
