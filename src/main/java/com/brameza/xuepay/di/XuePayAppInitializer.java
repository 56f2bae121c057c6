/*
 * Starts the app's dependency graph and then logs every activity lifecycle change. initialize
 * builds the component from AppComponentImpl with the app as its Application and injects the app's
 * fields. It then registers one callback that writes a Timber debug line per event, naming the
 * activity's class.
 */
package com.brameza.xuepay.di;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brameza.xuepay.app.XuePayApp;

import timber.log.Timber;

public class XuePayAppInitializer {
    public static void initialize(XuePayApp app) {
        // init dependency injection
        XuePayAppComponent component = AppComponentImpl.builder().application(app).build();
        // The app's injected fields stay unset until this call, so initialize must run before
        // anything reads them.
        component.inject(app);

        // log activity life cycle
    	app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			
			@Override
			public void onActivityStopped(Activity activity) {
				// Each message begins with the fully qualified class name, for example
				// "com.brameza.xuepay.ui.activity.ICBCPayActivity stopped". Timber outputs nothing
				// unless a tree has been planted.
				Timber.d("%s stopped", activity.getClass().getName());
			}
			
			@Override
			public void onActivityStarted(Activity activity) {
				Timber.d("%s started", activity.getClass().getName());
				
			}
			
			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
				Timber.d("%s saveInstanceState", activity.getClass().getName());
				
			}
			
			@Override
			public void onActivityResumed(Activity activity) {
				Timber.d("%s resumed", activity.getClass().getName());
				
			}
			
			@Override
			public void onActivityPaused(Activity activity) {
				Timber.d("%s paused", activity.getClass().getName());
				
			}
			
			@Override
			public void onActivityDestroyed(Activity activity) {
				Timber.d("%s destroyed", activity.getClass().getName());
				
			}
			
			@Override
			public void onActivityCreated(Activity activity, Bundle bundle) {
				Timber.d("%s created", activity.getClass().getName());
				
			}
		});
    }
}
