/*
 * Supplies a Moshi from AppModule.provideMoshi, which takes no inputs, so this factory holds only
 * the module.
 */
package com.brameza.xuepay.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MoshiFactory implements Factory<Moshi> {
  private final AppModule module;

  public MoshiFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Moshi get() {
    return provideMoshi();
  }

  public Moshi provideMoshi() {
    // Each call builds a new default Moshi, and a null result throws NullPointerException with
    // this message.
    return Preconditions.checkNotNull(module.provideMoshi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MoshiFactory create(AppModule module) {
    return new MoshiFactory(module);
  }
}
