/*
 * Static helpers that copy a repository, an activity helper and a settings object into
 * package-visible fields of a given LoginActivity. Each method writes one field, so the caller
 * chooses which dependencies are set and when.
 */
package com.brameza.xuepay.ui;

import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.util.ActivityHelper;
import com.brameza.xuepay.util.AppSettings;

public final class LoginActivityFieldInjector {
  public static void injectAppRepository(LoginActivity instance, AppRepository appRepository) {
    instance.loginService = appRepository;
  }

  public static void injectActivityHelper(LoginActivity instance, ActivityHelper activityHelper) {
    instance.tokenStore = activityHelper;
  }

  public static void injectAppSettings(LoginActivity instance, AppSettings appSettings) {
    instance.sessionHelper = appSettings;
  }
}
