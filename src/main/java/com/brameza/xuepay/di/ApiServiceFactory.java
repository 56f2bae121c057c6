/*
 * Supplies an AppRepository on request by taking an OkHttpClient and a Moshi from their providers
 * and passing both to AppModule.provideApiService. get() does the same work through
 * provideApiService(), and create() is a static shorthand for the constructor.
 */
package com.brameza.xuepay.di;

import com.squareup.moshi.Moshi;
import com.brameza.xuepay.data.AppRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class ApiServiceFactory implements Factory<AppRepository> {
  private final AppModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  public ApiServiceFactory(AppModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public AppRepository get() {
    return provideApiService();
  }

  public AppRepository provideApiService() {
    // Both providers are asked again on every call, so whether repositories share a client depends
    // on those providers. A null from the module throws NullPointerException with this message
    // instead of reaching the caller.
    return Preconditions.checkNotNull(module.provideApiService(okHttpClientProvider.get(), moshiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiServiceFactory create(AppModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    return new ApiServiceFactory(module, okHttpClientProvider, moshiProvider);
  }
}
