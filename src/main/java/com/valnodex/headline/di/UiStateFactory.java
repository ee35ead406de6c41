/*
 * Supplies CollectionView through AppModule.provideSettingPresenter, given an HTTP client and a
 * message handler. The factory holds the module and two providers, resolves both only when
 * getInstance or get is called, and lets provideUiTask make the module call and reject a null
 * result.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.CollectionView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UiStateFactory
        implements Factory {
    private final AppModule appModule;

    private final Provider<HttpClient> httpClientProvider;

    private final Provider<MessageHandler> messageHandlerProvider;

    public UiStateFactory(AppModule m, Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider) {
        appModule = m;
        this.httpClientProvider = httpClientProvider;
        this.messageHandlerProvider = messageHandlerProvider;
    }

    public CollectionView getInstance() {
        return provideInstance(appModule, httpClientProvider, messageHandlerProvider);
    }

    /**
     * Asks the http client provider first and the message handler provider second, once each per
     * call, with no caching between calls.
     */
    public static CollectionView provideInstance(AppModule m, Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider) {
        return UiStateFactory.provideUiTask(m, httpClientProvider.get(), messageHandlerProvider.get());
    }

    /**
     * Static creation point; it only wraps the arguments, so creating the factory asks nothing of
     * the providers.
     */
    public static UiStateFactory create(AppModule m, Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider) {
        return new UiStateFactory(m, httpClientProvider, messageHandlerProvider);
    }

    public static CollectionView provideUiTask(AppModule m, HttpClient httpClient, MessageHandler messageHandler) {
        return Preconditions.checkNotNull(m.provideSettingPresenter(httpClient, messageHandler), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.getInstance();
    }
}
