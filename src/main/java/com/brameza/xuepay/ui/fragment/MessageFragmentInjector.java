package com.brameza.xuepay.ui.fragment;

import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.util.ActivityHelper;

/**
 * Setter names differ from the fields they fill.
 */
public final class MessageFragmentInjector {
  /**
   * The ActivityHelper goes into session.
   */
  public static void setAppConfig(MessageFragment target, ActivityHelper appConfig) {
    target.session = appConfig;
  }

  /**
   * The AppRepository goes into apiService.
   */
  public static void setPresenter(MessageFragment target, AppRepository presenter) {
    target.apiService = presenter;
  }
}
