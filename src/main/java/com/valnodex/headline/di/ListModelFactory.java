/*
 * Dagger factory binding RegisterView to AppModule.provideListPresenter, which takes an
 * HttpClient, a MessageHandler, an AppDataCache and an EventDispatcher. The constructor and create
 * only store the module and Providers. Each get() resolves every Provider, calls the module
 * through proxyProvideRegisterView and returns the result, with nothing cached here.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.RegisterView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ListModelFactory implements Factory<RegisterView> {
  private final AppModule module;

  private final Provider<HttpClient> httpClientProvider;

  private final Provider<MessageHandler> messageHandlerProvider;

  private final Provider<AppDataCache> appDataCacheProvider;

  private final Provider<EventDispatcher> eventDispatcherProvider;

  public ListModelFactory(AppModule module, Provider<HttpClient> httpClientProvider,
      Provider<MessageHandler> messageHandlerProvider, Provider<AppDataCache> appDataCacheProvider,
      Provider<EventDispatcher> eventDispatcherProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.messageHandlerProvider = messageHandlerProvider;
    this.appDataCacheProvider = appDataCacheProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
  }

  @Override
  public RegisterView get() {
    // Each call runs provideListPresenter again, so any sharing of one RegisterView has to come
    // from whatever holds this factory.
    return provideInstance(module, httpClientProvider, messageHandlerProvider, appDataCacheProvider, eventDispatcherProvider);
  }

  public static RegisterView provideInstance(AppModule module,
      Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider,
      Provider<AppDataCache> appDataCacheProvider,
      Provider<EventDispatcher> eventDispatcherProvider) {
    // The dependencies are resolved here, at request time, in the order the module method declares
    // them. A Provider that throws stops the RegisterView from being built at all.
    return proxyProvideRegisterView(module, httpClientProvider.get(), messageHandlerProvider.get(), appDataCacheProvider.get(), eventDispatcherProvider.get());
  }

  public static ListModelFactory create(AppModule module,
      Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider,
      Provider<AppDataCache> appDataCacheProvider,
      Provider<EventDispatcher> eventDispatcherProvider) {
    // create is the static entry point for wiring this binding; it builds the factory but requests
    // no dependency yet.
    return new ListModelFactory(module, httpClientProvider, messageHandlerProvider, appDataCacheProvider, eventDispatcherProvider);
  }

  public static RegisterView proxyProvideRegisterView(AppModule instance, HttpClient httpClient,
      MessageHandler messageHandler, AppDataCache appDataCache, EventDispatcher eventDispatcher) {
    // A null from provideListPresenter becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideListPresenter(httpClient, messageHandler, appDataCache, eventDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
