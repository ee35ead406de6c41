/*
 * Dagger factory binding ActivityView to AppModule.provideWebPresenter, which takes an HttpClient,
 * an AppDataCache, a MessageHandler and an EventDispatcher. The constructor and create only store
 * these Providers. Each get() resolves them, calls the module through proxyProvideActivityView and
 * returns the result without caching it.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.ActivityView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SearchModelFactory implements Factory<ActivityView> {
  private final AppModule module;

  private final Provider<HttpClient> httpClientProvider;

  private final Provider<AppDataCache> appDataCacheProvider;

  private final Provider<MessageHandler> messageHandlerProvider;

  private final Provider<EventDispatcher> eventDispatcherProvider;

  /**
   * The parameter order puts AppDataCache before MessageHandler, unlike the Detail and List
   * factories. It must stay in step with provideWebPresenter's signature.
   */
  public SearchModelFactory(AppModule module, Provider<HttpClient> httpClientProvider,
      Provider<AppDataCache> appDataCacheProvider, Provider<MessageHandler> messageHandlerProvider,
      Provider<EventDispatcher> eventDispatcherProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.appDataCacheProvider = appDataCacheProvider;
    this.messageHandlerProvider = messageHandlerProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
  }

  @Override
  public ActivityView get() {
    // Every call reaches provideWebPresenter again, so reuse of one ActivityView depends on
    // whatever holds this factory.
    return provideInstance(module, httpClientProvider, appDataCacheProvider, messageHandlerProvider, eventDispatcherProvider);
  }

  public static ActivityView provideInstance(AppModule module,
      Provider<HttpClient> httpClientProvider, Provider<AppDataCache> appDataCacheProvider,
      Provider<MessageHandler> messageHandlerProvider,
      Provider<EventDispatcher> eventDispatcherProvider) {
    // The Providers are resolved here, left to right, only when an ActivityView is requested. An
    // unscoped dependency is therefore new for each one built.
    return proxyProvideActivityView(module, httpClientProvider.get(), appDataCacheProvider.get(), messageHandlerProvider.get(), eventDispatcherProvider.get());
  }

  public static SearchModelFactory create(AppModule module,
      Provider<HttpClient> httpClientProvider, Provider<AppDataCache> appDataCacheProvider,
      Provider<MessageHandler> messageHandlerProvider,
      Provider<EventDispatcher> eventDispatcherProvider) {
    return new SearchModelFactory(module, httpClientProvider, appDataCacheProvider, messageHandlerProvider, eventDispatcherProvider);
  }

  public static ActivityView proxyProvideActivityView(AppModule instance, HttpClient httpClient,
      AppDataCache appDataCache, MessageHandler messageHandler, EventDispatcher eventDispatcher) {
    // A null from provideWebPresenter surfaces as a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideWebPresenter(httpClient, appDataCache, messageHandler, eventDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
