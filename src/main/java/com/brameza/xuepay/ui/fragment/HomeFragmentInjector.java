package com.brameza.xuepay.ui.fragment;

import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.util.ActivityHelper;

/**
 * Setter names differ from the fields they fill.
 */
public final class HomeFragmentInjector {
  /**
   * The AppRepository goes into appRepository.
   */
  public static void setPresenter(HomeFragment target, AppRepository presenter) {
    target.appRepository = presenter;
  }

  /**
   * The ActivityHelper goes into userSession.
   */
  public static void setAppConfig(HomeFragment target, ActivityHelper appConfig) {
    target.userSession = appConfig;
  }
}
