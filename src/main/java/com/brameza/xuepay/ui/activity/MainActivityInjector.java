/*
 * Static setter that assigns the given ActivityHelper to MainActivity's loginManager field,
 * replacing any earlier value.
 */
package com.brameza.xuepay.ui.activity;

import com.brameza.xuepay.util.ActivityHelper;

/**
 * Assigns injected dependencies to the fields of {@link MainActivity}.
 */
public final class MainActivityInjector {

    public static void injectActivityHelper(MainActivity target , final ActivityHelper loginManager) {
        target.loginManager = loginManager;
    }


}
