/*
 * Static setters that wire an ActivityHelper into MessageFragment.session and an AppRepository
 * into MessageFragment.apiService. Both fields are written directly, with no null check.
 */
package com.brameza.xuepay.ui.fragment;

import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.util.ActivityHelper;

public final class MessageFragmentInjector {
  public static void injectActivityHelper(MessageFragment target, ActivityHelper activityHelper) {
    target.session = activityHelper;
  }

  public static void injectAppRepository(MessageFragment target, AppRepository appRepository) {
    target.apiService = appRepository;
  }
}
