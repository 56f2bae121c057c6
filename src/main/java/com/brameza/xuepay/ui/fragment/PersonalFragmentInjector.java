/*
 * Static setters for PersonalFragment: AppRepository goes to apiService, ActivityHelper to session
 * and AppSettings to settings. Each writes its field directly, and they may be called in any
 * order.
 */
package com.brameza.xuepay.ui.fragment;

import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.util.ActivityHelper;
import com.brameza.xuepay.util.AppSettings;

public final class PersonalFragmentInjector {
  public static void injectAppRepository(PersonalFragment target, AppRepository appRepository) {
    target.apiService = appRepository;
  }

  public static void injectActivityHelper(PersonalFragment target, ActivityHelper activityHelper) {
    target.session = activityHelper;
  }

  public static void injectAppSettings(PersonalFragment target, AppSettings appSettings) {
    target.settings = appSettings;
  }
}
