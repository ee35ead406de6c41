/*
 * Dagger factory binding PasswordView to AppModule.provideDetailPresenter, which takes an
 * HttpClient, a MessageHandler, an AppDataCache and an EventDispatcher. The constructor and create
 * only store the module and four Providers. Each get() resolves all four, calls the module method
 * through proxyProvidePasswordView and returns the result without caching it.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.PasswordView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DetailModelFactory implements Factory<PasswordView> {
  private final AppModule module;

  private final Provider<HttpClient> httpClientProvider;

  private final Provider<MessageHandler> messageHandlerProvider;

  private final Provider<AppDataCache> appDataCacheProvider;

  private final Provider<EventDispatcher> eventDispatcherProvider;

  public DetailModelFactory(AppModule module, Provider<HttpClient> httpClientProvider,
      Provider<MessageHandler> messageHandlerProvider, Provider<AppDataCache> appDataCacheProvider,
      Provider<EventDispatcher> eventDispatcherProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.messageHandlerProvider = messageHandlerProvider;
    this.appDataCacheProvider = appDataCacheProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
  }

  @Override
  public PasswordView get() {
    // Every call reaches the module again, so two injections of PasswordView get separate objects
    // unless whatever holds this factory adds reuse.
    return provideInstance(module, httpClientProvider, messageHandlerProvider, appDataCacheProvider, eventDispatcherProvider);
  }

  public static PasswordView provideInstance(AppModule module,
      Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider,
      Provider<AppDataCache> appDataCacheProvider,
      Provider<EventDispatcher> eventDispatcherProvider) {
    // The Providers are resolved at this point, not at construction. An unscoped dependency is
    // therefore created anew for each PasswordView.
    return proxyProvidePasswordView(module, httpClientProvider.get(), messageHandlerProvider.get(), appDataCacheProvider.get(), eventDispatcherProvider.get());
  }

  public static DetailModelFactory create(AppModule module,
      Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider,
      Provider<AppDataCache> appDataCacheProvider,
      Provider<EventDispatcher> eventDispatcherProvider) {
    // The Provider order here, HttpClient, MessageHandler, AppDataCache, EventDispatcher, is the
    // order the constructor and provideDetailPresenter expect.
    return new DetailModelFactory(module, httpClientProvider, messageHandlerProvider, appDataCacheProvider, eventDispatcherProvider);
  }

  public static PasswordView proxyProvidePasswordView(AppModule instance, HttpClient httpClient,
      MessageHandler messageHandler, AppDataCache appDataCache, EventDispatcher eventDispatcher) {
    // A null from provideDetailPresenter surfaces here as a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideDetailPresenter(httpClient, messageHandler, appDataCache, eventDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
