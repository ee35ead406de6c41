/*
 * Dagger factory binding PushManager: each get() calls AppModule.providePushManager anew, with no
 * stored instance.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.push.PushManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PushServiceFactory implements Factory<PushManager> {
  private final AppModule module;

  public PushServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PushManager get() {
    return provideInstance(module);
  }

  public static PushManager provideInstance(AppModule module) {
    return proxyProvidePushService(module);
  }

  public static PushServiceFactory create(AppModule module) {
    return new PushServiceFactory(module);
  }

  public static PushManager proxyProvidePushService(AppModule instance) {
    // A null from providePushManager throws NullPointerException with this message at injection
    // time.
    return Preconditions.checkNotNull(instance.providePushManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
