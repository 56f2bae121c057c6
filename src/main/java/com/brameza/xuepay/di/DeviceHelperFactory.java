/*
 * Supplies an AppSettings by taking the Application from its provider and passing it to
 * AppModule.provideDeviceHelper. get() delegates to provideDeviceHelper(), and create() wraps the
 * constructor.
 */
package com.brameza.xuepay.di;

import android.app.Application;

import com.brameza.xuepay.util.AppSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DeviceHelperFactory implements Factory<AppSettings> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public DeviceHelperFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppSettings get() {
    return provideDeviceHelper();
  }

  public AppSettings provideDeviceHelper() {
    // The module makes a new AppSettingsImpl each time, and a null result throws
    // NullPointerException with this message rather than reaching the caller.
    return Preconditions.checkNotNull(module.provideDeviceHelper(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DeviceHelperFactory create(AppModule module, Provider<Application> applicationProvider) {
    return new DeviceHelperFactory(module, applicationProvider);
  }
}
