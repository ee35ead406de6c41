/*
 * Provides FeedView via AppModule.provideNoticePresenter from an HTTP client and a message
 * handler. get, from the Factory interface, goes through getInstance to provideInstance, which
 * resolves both providers, and then to provideUiTask, which calls the module and rejects null.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.FeedView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UiRouterFactory
        implements Factory {
    private final AppModule appModule;

    private final Provider<HttpClient> httpClientProvider;

    private final Provider<MessageHandler> messageHandlerProvider;

    /**
     * Stores the module and providers without calling them; resolution waits for getInstance.
     */
    public UiRouterFactory(AppModule m, Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider) {
        appModule = m;
        this.httpClientProvider = httpClientProvider;
        this.messageHandlerProvider = messageHandlerProvider;
    }

    public FeedView getInstance() {
        return provideInstance(appModule, httpClientProvider, messageHandlerProvider);
    }

    /**
     * Each call resolves both providers again, so two calls make four provider lookups and two
     * module calls.
     */
    public static FeedView provideInstance(AppModule m, Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider) {
        return UiRouterFactory.provideUiTask(m, httpClientProvider.get(), messageHandlerProvider.get());
    }

    public static UiRouterFactory create(AppModule m, Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider) {
        return new UiRouterFactory(m, httpClientProvider, messageHandlerProvider);
    }

    /**
     * Null from provideNoticePresenter becomes a NullPointerException with the message below
     * instead of a null FeedView.
     */
    public static FeedView provideUiTask(AppModule m, HttpClient httpClient, MessageHandler messageHandler) {
        return Preconditions.checkNotNull(m.provideNoticePresenter(httpClient, messageHandler), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.getInstance();
    }
}
