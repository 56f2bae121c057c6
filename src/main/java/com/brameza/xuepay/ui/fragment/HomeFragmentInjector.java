/*
 * Static setters that place an AppRepository and an ActivityHelper into a HomeFragment; the helper
 * goes into the field userSession.
 */
package com.brameza.xuepay.ui.fragment;

import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.util.ActivityHelper;

public final class HomeFragmentInjector {
  public static void injectAppRepository(HomeFragment target, AppRepository appRepository) {
    target.appRepository = appRepository;
  }

  public static void injectActivityHelper(HomeFragment target, ActivityHelper activityHelper) {
    target.userSession = activityHelper;
  }
}
