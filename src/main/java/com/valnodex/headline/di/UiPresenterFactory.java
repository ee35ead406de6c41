/*
 * Supplies RankView objects by handing an HTTP client, a message handler and the app data cache to
 * AppModule.provideSharePresenter. Construction, through create or the constructor, stores the
 * module and three providers; each getInstance or get call resolves the three providers and makes
 * one module call, whose result is checked for null.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.RankView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UiPresenterFactory
        implements Factory {
    private final AppModule appModule;

    private final Provider<HttpClient> httpClientProvider;

    private final Provider<MessageHandler> messageHandlerProvider;

    private final Provider<AppDataCache> appDataCacheProvider;

    public UiPresenterFactory(AppModule m, Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider, Provider<AppDataCache> appDataCacheProvider) {
        appModule = m;
        this.httpClientProvider = httpClientProvider;
        this.messageHandlerProvider = messageHandlerProvider;
        this.appDataCacheProvider = appDataCacheProvider;
    }

    public RankView getInstance() {
        return provideInstance(appModule, httpClientProvider, messageHandlerProvider, appDataCacheProvider);
    }

    /**
     * Resolution order follows the argument list: http client, message handler, data cache; an
     * exception from an earlier provider stops the later ones and the module call.
     */
    public static RankView provideInstance(AppModule m, Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider, Provider<AppDataCache> appDataCacheProvider) {
        return UiPresenterFactory.provideUiTask(m, httpClientProvider.get(), messageHandlerProvider.get(), appDataCacheProvider.get());
    }

    public static UiPresenterFactory create(AppModule m, Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider, Provider<AppDataCache> appDataCacheProvider) {
        return new UiPresenterFactory(m, httpClientProvider, messageHandlerProvider, appDataCacheProvider);
    }

    /**
     * Returns the module's object itself after the null check; a null result raises
     * NullPointerException with this message.
     */
    public static RankView provideUiTask(AppModule m, HttpClient httpClient, MessageHandler messageHandler, AppDataCache appDataCache) {
        return Preconditions.checkNotNull(m.provideSharePresenter(httpClient, messageHandler, appDataCache), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.getInstance();
    }
}
