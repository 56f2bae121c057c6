/*
 * Static setters that place the repository and the user helper into SearchActivity's
 * package-private fields, which the search action reads when it sends a request.
 */
package com.brameza.xuepay.ui.activity;

import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.util.ActivityHelper;

public final class SearchMembersInjector {
    public static void injectApiService(SearchActivity instance, AppRepository apiService) {
        instance.apiService = apiService;
    }

    public static void injectUserManager(SearchActivity instance, ActivityHelper userManager) {
        instance.userManager = userManager;
    }
}
