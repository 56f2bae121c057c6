/*
 * Static setters that place the repository and the user helper into ManageAppsActivity's
 * package-private fields; both must be called before onCreate reads the token.
 */
package com.brameza.xuepay.ui.activity;

import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.util.ActivityHelper;

public final class ManageAppsMembersInjector {
  public static void injectApiService(ManageAppsActivity instance, AppRepository apiService) {
    instance.apiService = apiService;
  }

  public static void injectUserManager(ManageAppsActivity instance, ActivityHelper userManager) {
    instance.userManager = userManager;
  }
}
