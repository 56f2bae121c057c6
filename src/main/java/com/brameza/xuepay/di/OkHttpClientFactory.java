/*
 * Supplies an OkHttpClient by gathering the Application, a CookieJar and an ActivityHelper from
 * three providers and handing them to AppModule.provideOkHttpClient. get() delegates to
 * provideOkHttpClient(), and create() wraps the constructor.
 */
package com.brameza.xuepay.di;

import android.app.Application;

import com.brameza.xuepay.util.ActivityHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<CookieJar> cookieJarProvider;

  /**
   * Despite its name, this provider supplies the ActivityHelper that
   * AppModule.provideStorageHelper returns.
   */
  private final Provider<ActivityHelper> storageHelperProvider;

  public OkHttpClientFactory(AppModule module, Provider<Application> applicationProvider,
      Provider<CookieJar> cookieJarProvider, Provider<ActivityHelper> storageHelperProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.cookieJarProvider = cookieJarProvider;
    this.storageHelperProvider = storageHelperProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient();
  }

  public OkHttpClient provideOkHttpClient() {
    // All three providers are read again on every call, in argument order, so whether clients
    // share a cookie jar depends on cookieJarProvider. A null client throws NullPointerException
    // with this message.
    return Preconditions.checkNotNull(module.provideOkHttpClient(applicationProvider.get(), cookieJarProvider.get(), storageHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpClientFactory create(AppModule module, Provider<Application> applicationProvider,
      Provider<CookieJar> cookieJarProvider, Provider<ActivityHelper> storageHelperProvider) {
    return new OkHttpClientFactory(module, applicationProvider, cookieJarProvider, storageHelperProvider);
  }
}
