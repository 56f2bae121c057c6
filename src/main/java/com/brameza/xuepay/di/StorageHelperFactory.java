/*
 * Supplies an ActivityHelper by taking the Application from its provider and passing it to
 * AppModule.provideStorageHelper. get() delegates to provideStorageHelper(), and create() wraps
 * the constructor.
 */
package com.brameza.xuepay.di;

import android.app.Application;

import com.brameza.xuepay.util.ActivityHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StorageHelperFactory implements Factory<ActivityHelper> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public StorageHelperFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ActivityHelper get() {
    return provideStorageHelper();
  }

  public ActivityHelper provideStorageHelper() {
    // The module makes a new ActivityHelperImpl each time, and a null result throws
    // NullPointerException with this message rather than reaching the caller.
    return Preconditions.checkNotNull(module.provideStorageHelper(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageHelperFactory create(AppModule module, Provider<Application> applicationProvider) {
    return new StorageHelperFactory(module, applicationProvider);
  }
}
