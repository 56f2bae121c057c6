/*
 * Supplies a FingerprintLockStore by taking the Application from its provider and passing it to
 * AppModule.provideFileHelper. get() delegates to provideFileHelper(), and create() wraps the
 * constructor.
 */
package com.brameza.xuepay.di;

import android.app.Application;

import com.brameza.xuepay.util.fingerprint.FingerprintLockStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FileHelperFactory implements Factory<FingerprintLockStore> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public FileHelperFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FingerprintLockStore get() {
    return provideFileHelper();
  }

  public FingerprintLockStore provideFileHelper() {
    // The module makes a new FingerprintLockStoreImpl each time, and a null result throws
    // NullPointerException with this message rather than reaching the caller.
    return Preconditions.checkNotNull(module.provideFileHelper(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FileHelperFactory create(AppModule module, Provider<Application> applicationProvider) {
    return new FileHelperFactory(module, applicationProvider);
  }
}
