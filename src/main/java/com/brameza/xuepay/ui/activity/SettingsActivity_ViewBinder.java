/*
 * bind creates a SettingsActivityUnbinder, whose constructor assigns the coordinator layout and
 * toolbar; the returned object clears them again later.
 */
package com.brameza.xuepay.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingsActivity_ViewBinder implements ViewBinder<SettingsActivity> {
  @Override
  public Unbinder bind(Finder finder, SettingsActivity target, Object source) {
    return new SettingsActivityUnbinder<>(target, finder, source);
  }
}
