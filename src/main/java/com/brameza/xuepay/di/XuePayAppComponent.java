/*
 * Declares the app component. Its Builder takes the Application and then builds the component, and
 * inject fills in a XuePayApp.
 */
package com.brameza.xuepay.di;

import android.app.Application;

import com.brameza.xuepay.app.XuePayApp;

public interface XuePayAppComponent {

    void inject(XuePayApp app);

    interface Builder {

        XuePayAppComponent build();

        Builder application(Application application);
    }
}
