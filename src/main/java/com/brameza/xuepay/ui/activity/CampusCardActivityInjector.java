/*
 * Static setters that copy supplied dependencies into a CampusCardActivity's fields; each one only
 * assigns, so calling it again replaces the earlier value and a null is stored as given.
 */
package com.brameza.xuepay.ui.activity;

import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.util.ActivityHelper;

/**
 * Assigns injected dependencies to the fields of {@link CampusCardActivity}.
 */
public final class CampusCardActivityInjector {

    public static void injectAppRepository(CampusCardActivity target , final AppRepository cardService) {
        target.cardService = cardService;
    }

    public static void injectActivityHelper(CampusCardActivity target, final ActivityHelper activityHelper) {
        target.userInfo = activityHelper;
    }


}
