/*
 * bind returns a V2SettingActivityBinder built from the target, finder and source, which performs
 * the view lookups for V2SettingActivity.
 */
package com.brameza.xuepay.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class V2SettingActivity_ViewBinder implements ViewBinder<V2SettingActivity> {
  @Override
  public Unbinder bind(Finder finder, V2SettingActivity target, Object source) {
    return new V2SettingActivityBinder<>(target, finder, source);
  }
}
