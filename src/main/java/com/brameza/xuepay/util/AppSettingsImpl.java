package com.brameza.xuepay.util;

import android.app.Application;

/** The app's settings store; it holds no setting yet. */
public class AppSettingsImpl implements AppSettings {
    public AppSettingsImpl(Application application) {
    }
}
