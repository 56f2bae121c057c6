/*
 * Supplies a CookieJar by taking the Application from its provider and passing it to
 * AppModule.provideCookieJar. get() delegates to provideCookieJar(), and create() wraps the
 * constructor.
 */
package com.brameza.xuepay.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.CookieJar;

public final class CookieJarFactory implements Factory<CookieJar> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public CookieJarFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CookieJar get() {
    return provideCookieJar();
  }

  public CookieJar provideCookieJar() {
    // The module builds a new jar on each call, and a null result throws NullPointerException with
    // this message.
    return Preconditions.checkNotNull(module.provideCookieJar(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CookieJarFactory create(AppModule module, Provider<Application> applicationProvider) {
    return new CookieJarFactory(module, applicationProvider);
  }
}
