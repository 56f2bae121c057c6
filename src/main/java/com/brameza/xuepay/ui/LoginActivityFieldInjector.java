package com.brameza.xuepay.ui;

import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.util.ActivityHelper;
import com.brameza.xuepay.util.AppSettings;

/**
 * Sets LoginActivity's injected fields directly, so those fields must stay non-private and in this
 * package for these setters to compile.
 */
public final class LoginActivityFieldInjector {
  public static void setCardService(LoginActivity instance, AppRepository cardService) {
    instance.loginService = cardService;
  }

  public static void setActivityHelper(LoginActivity instance, ActivityHelper activityHelper) {
    instance.tokenStore = activityHelper;
  }

  public static void setAppSettings(LoginActivity instance, AppSettings appSettings) {
    instance.sessionHelper = appSettings;
  }
}
