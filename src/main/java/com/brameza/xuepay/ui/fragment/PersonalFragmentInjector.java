package com.brameza.xuepay.ui.fragment;

import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.util.ActivityHelper;
import com.brameza.xuepay.util.AppSettings;

/**
 * Fills three fields; each setter's name differs from the field it writes.
 */
public final class PersonalFragmentInjector {
  public static void setPresenter(PersonalFragment target, AppRepository presenter) {
    target.apiService = presenter;
  }

  /**
   * The ActivityHelper goes into session.
   */
  public static void setAppConfig(PersonalFragment target, ActivityHelper appConfig) {
    target.session = appConfig;
  }

  /**
   * The AppSettings goes into settings, not a theme field.
   */
  public static void setThemeProvider(PersonalFragment target, AppSettings themeProvider) {
    target.settings = themeProvider;
  }
}
