/*
 * Dagger factory binding LocationHelper: each get() calls AppModule.provideDeviceInfo again and
 * keeps nothing between calls.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.support.LocationHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiServiceFactory implements Factory<LocationHelper> {
  private final AppModule module;

  public ApiServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LocationHelper get() {
    return provideInstance(module);
  }

  public static LocationHelper provideInstance(AppModule module) {
    return proxyProvideApiService(module);
  }

  public static ApiServiceFactory create(AppModule module) {
    return new ApiServiceFactory(module);
  }

  public static LocationHelper proxyProvideApiService(AppModule instance) {
    // A null from provideDeviceInfo throws NullPointerException with this message instead of
    // reaching the injected field.
    return Preconditions.checkNotNull(instance.provideDeviceInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
