/*
 * Provides HistoryView through AppModule.provideMessagePresenter, which receives an HTTP client
 * and a message handler. The static provideInstance and provideUiTask let callers with providers
 * or with ready objects use the same path; the instance methods just feed them the stored module
 * and providers.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.HistoryView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UiHelperFactory
        implements Factory {
    private final AppModule appModule;

    private final Provider<HttpClient> httpClientProvider;

    private final Provider<MessageHandler> messageHandlerProvider;

    /**
     * Only stores references; the providers are not asked for anything yet.
     */
    public UiHelperFactory(AppModule m, Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider) {
        appModule = m;
        this.httpClientProvider = httpClientProvider;
        this.messageHandlerProvider = messageHandlerProvider;
    }

    public HistoryView getInstance() {
        return provideInstance(appModule, httpClientProvider, messageHandlerProvider);
    }

    public static HistoryView provideInstance(AppModule m, Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider) {
        return UiHelperFactory.provideUiTask(m, httpClientProvider.get(), messageHandlerProvider.get());
    }

    public static UiHelperFactory create(AppModule m, Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider) {
        return new UiHelperFactory(m, httpClientProvider, messageHandlerProvider);
    }

    /**
     * Static so it can be called with already-resolved dependencies; a null from
     * provideMessagePresenter raises NullPointerException with this message.
     */
    public static HistoryView provideUiTask(AppModule m, HttpClient httpClient, MessageHandler messageHandler) {
        return Preconditions.checkNotNull(m.provideMessagePresenter(httpClient, messageHandler), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Factory is implemented raw, so get returns Object and delegates to getInstance.
     */
    @Override
    public Object get() {
        return this.getInstance();
    }
}
