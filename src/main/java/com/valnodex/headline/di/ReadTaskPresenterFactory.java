/*
 * Dagger factory binding ReadTaskContact.Presenter to AppModule.provideReadTaskComponent from an
 * HttpClient and a MessageHandler. get() resolves both Providers via provideInstance and calls the
 * module through proxyProvideReadTaskPresenter. Nothing is cached, and null is rejected.
 */
package com.valnodex.headline.di;

import com.ralreza.jtt.readtask.ReadTaskContact;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReadTaskPresenterFactory implements Factory<ReadTaskContact.Presenter> {
  private final AppModule module;

  private final Provider<HttpClient> httpClientProvider;

  private final Provider<MessageHandler> messageHandlerProvider;

  public ReadTaskPresenterFactory(AppModule module, Provider<HttpClient> httpClientProvider,
      Provider<MessageHandler> messageHandlerProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.messageHandlerProvider = messageHandlerProvider;
  }

  @Override
  public ReadTaskContact.Presenter get() {
    return provideInstance(module, httpClientProvider, messageHandlerProvider);
  }

  public static ReadTaskContact.Presenter provideInstance(AppModule module,
      Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider) {
    // The dependencies are resolved at request time, HttpClient before MessageHandler, as the
    // module method expects.
    return proxyProvideReadTaskPresenter(module, httpClientProvider.get(), messageHandlerProvider.get());
  }

  public static ReadTaskPresenterFactory create(AppModule module,
      Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider) {
    // create only stores the module and Providers for later get() calls.
    return new ReadTaskPresenterFactory(module, httpClientProvider, messageHandlerProvider);
  }

  public static ReadTaskContact.Presenter proxyProvideReadTaskPresenter(AppModule instance,
      HttpClient httpClient, MessageHandler messageHandler) {
    // A null from provideReadTaskComponent throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideReadTaskComponent(httpClient, messageHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
