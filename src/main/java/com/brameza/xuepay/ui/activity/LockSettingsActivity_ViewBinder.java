/*
 * Hands ButterKnife a LockSettingsActivityBinder that wires the activity's @BindView fields and
 * listener methods from the given source.
 */
package com.brameza.xuepay.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LockSettingsActivity_ViewBinder implements ViewBinder<LockSettingsActivity> {
  @Override
  public Unbinder bind(final Finder finder, final LockSettingsActivity target,
      Object source) {
    return new LockSettingsActivityBinder<>(target, finder, source);
  }
}
