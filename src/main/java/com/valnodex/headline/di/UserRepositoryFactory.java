/*
 * Dagger factory binding HttpClient to AppModule.provideRepository, built from AppPreferences,
 * EventDispatcher, AppDataCache and ActionManager. HttpClient is the type every other factory in
 * this package except ApiServiceFactory and PushServiceFactory takes through a
 * Provider<HttpClient>. Each get() resolves the four Providers via provideInstance, calls the
 * module through proxyProvideHttpClient and returns a result that is not cached here.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.base.ActionManager;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.net.HttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserRepositoryFactory implements Factory<HttpClient> {
  private final AppModule module;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<EventDispatcher> eventDispatcherProvider;

  private final Provider<AppDataCache> appDataCacheProvider;

  private final Provider<ActionManager> actionManagerProvider;

  public UserRepositoryFactory(AppModule module, Provider<AppPreferences> appPreferencesProvider,
      Provider<EventDispatcher> eventDispatcherProvider,
      Provider<AppDataCache> appDataCacheProvider, Provider<ActionManager> actionManagerProvider) {
    this.module = module;
    this.appPreferencesProvider = appPreferencesProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
    this.appDataCacheProvider = appDataCacheProvider;
    this.actionManagerProvider = actionManagerProvider;
  }

  @Override
  public HttpClient get() {
    // Each call runs provideRepository again, so without reuse added by whatever holds this
    // factory, every consumer gets its own HttpClient.
    return provideInstance(module, appPreferencesProvider, eventDispatcherProvider, appDataCacheProvider, actionManagerProvider);
  }

  public static HttpClient provideInstance(AppModule module,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<EventDispatcher> eventDispatcherProvider,
      Provider<AppDataCache> appDataCacheProvider, Provider<ActionManager> actionManagerProvider) {
    // The dependencies are resolved at request time, in provideRepository's parameter order:
    // AppPreferences, EventDispatcher, AppDataCache, ActionManager.
    return proxyProvideHttpClient(module, appPreferencesProvider.get(), eventDispatcherProvider.get(), appDataCacheProvider.get(), actionManagerProvider.get());
  }

  public static UserRepositoryFactory create(AppModule module,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<EventDispatcher> eventDispatcherProvider,
      Provider<AppDataCache> appDataCacheProvider, Provider<ActionManager> actionManagerProvider) {
    // create stores the references only; no dependency is requested until get().
    return new UserRepositoryFactory(module, appPreferencesProvider, eventDispatcherProvider, appDataCacheProvider, actionManagerProvider);
  }

  public static HttpClient proxyProvideHttpClient(AppModule instance, AppPreferences appPreferences,
      EventDispatcher eventDispatcher, AppDataCache appDataCache, ActionManager actionManager) {
    // A null from provideRepository throws NullPointerException with this message, so no consumer
    // receives a null HttpClient.
    return Preconditions.checkNotNull(instance.provideRepository(appPreferences, eventDispatcher, appDataCache, actionManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
