/*
 * Entry point for binding ManageAppsActivity: bind passes the target, finder and source to
 * ManageAppsActivityUnbinder, whose constructor does every view lookup and wires the click
 * listeners.
 */
package com.brameza.xuepay.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ManageAppsActivity_ViewBinder implements ViewBinder<ManageAppsActivity> {
  @Override
  public Unbinder bind(Finder finder, ManageAppsActivity target, Object source) {
    return new ManageAppsActivityUnbinder<>(target, finder, source);
  }
}
