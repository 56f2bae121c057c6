/*
 * Supplies a GestureLockStore by taking the Application from its provider and passing it to
 * AppModule.provideDomainHelper. get() delegates to provideDomainHelper(), and create() wraps the
 * constructor.
 */
package com.brameza.xuepay.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import brameza.commerce.domian.GestureLockStore;

public final class DomainHelperFactory implements Factory<GestureLockStore> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public DomainHelperFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GestureLockStore get() {
    return provideDomainHelper();
  }

  public GestureLockStore provideDomainHelper() {
    // The module makes a new GestureLockStoreImpl each time, and a null result throws
    // NullPointerException with this message rather than reaching the caller.
    return Preconditions.checkNotNull(module.provideDomainHelper(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DomainHelperFactory create(AppModule module, Provider<Application> applicationProvider) {
    return new DomainHelperFactory(module, applicationProvider);
  }
}
