/*
 * Static setters that write an AppRepository to MessagePageFragment.apiService and an
 * ActivityHelper to MessagePageFragment.session.
 */
package com.brameza.xuepay.ui.fragment;

import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.util.ActivityHelper;

public final class MessagePageFragmentInjector {
  public static void injectAppRepository(MessagePageFragment target, AppRepository appRepository) {
    target.apiService = appRepository;
  }

  public static void injectActivityHelper(MessagePageFragment target, ActivityHelper activityHelper) {
    target.session = activityHelper;
  }
}
