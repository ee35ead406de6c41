/*
 * Dagger factory binding ReadDetailContact.Presenter to AppModule.provideReadDetailComponent,
 * which needs only an HttpClient and a MessageHandler. get() resolves both Providers through
 * provideInstance and calls the module through proxyProvideReadDetailPresenter. Each request
 * builds a fresh result, and null is rejected.
 */
package com.valnodex.headline.di;

import com.ralreza.jtt.readdetail.ReadDetailContact;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReadDetailPresenterFactory implements Factory<ReadDetailContact.Presenter> {
  private final AppModule module;

  private final Provider<HttpClient> httpClientProvider;

  private final Provider<MessageHandler> messageHandlerProvider;

  public ReadDetailPresenterFactory(AppModule module, Provider<HttpClient> httpClientProvider,
      Provider<MessageHandler> messageHandlerProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.messageHandlerProvider = messageHandlerProvider;
  }

  @Override
  public ReadDetailContact.Presenter get() {
    return provideInstance(module, httpClientProvider, messageHandlerProvider);
  }

  public static ReadDetailContact.Presenter provideInstance(AppModule module,
      Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider) {
    // The HttpClient Provider is asked first, then the MessageHandler one, matching the module
    // method's parameter order.
    return proxyProvideReadDetailPresenter(module, httpClientProvider.get(), messageHandlerProvider.get());
  }

  public static ReadDetailPresenterFactory create(AppModule module,
      Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider) {
    // Only the references are stored; neither dependency is created until get().
    return new ReadDetailPresenterFactory(module, httpClientProvider, messageHandlerProvider);
  }

  public static ReadDetailContact.Presenter proxyProvideReadDetailPresenter(AppModule instance,
      HttpClient httpClient, MessageHandler messageHandler) {
    // A null from provideReadDetailComponent throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideReadDetailComponent(httpClient, messageHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
