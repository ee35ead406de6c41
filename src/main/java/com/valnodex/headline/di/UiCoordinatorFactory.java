/*
 * Supplies LoginView objects to the dependency graph by calling AppModule.provideCollectPresenter
 * with an HTTP client, event dispatcher, message handler, data cache and prefs store. The
 * constructor and create only keep the module and five providers; nothing is resolved until
 * getInstance or get is called. Each such call resolves all five providers again and asks the
 * module again, so the factory itself caches nothing.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.prefs.PrefsStore;
import com.valnodex.headline.ui.contract.LoginView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UiCoordinatorFactory
        implements Factory {
    private final AppModule appModule;

    private final Provider<HttpClient> httpClientProvider;

    private final Provider<EventDispatcher> eventDispatcherProvider;

    private final Provider<MessageHandler> messageHandlerProvider;

    private final Provider<AppDataCache> appDataCacheProvider;

    private final Provider<PrefsStore> prefsStoreProvider;

    public UiCoordinatorFactory(
            AppModule m,
            Provider<HttpClient> httpClientProvider,
            Provider<EventDispatcher> eventDispatcherProvider,
            Provider<MessageHandler> messageHandlerProvider,
            Provider<AppDataCache> appDataCacheProvider,
            Provider<PrefsStore> prefsStoreProvider) {
        appModule = m;
        this.httpClientProvider = httpClientProvider;
        this.eventDispatcherProvider = eventDispatcherProvider;
        this.messageHandlerProvider = messageHandlerProvider;
        this.appDataCacheProvider = appDataCacheProvider;
        this.prefsStoreProvider = prefsStoreProvider;
    }

    public LoginView getInstance() {
        return provideInstance(appModule, httpClientProvider, eventDispatcherProvider, messageHandlerProvider, appDataCacheProvider, prefsStoreProvider);
    }

    /**
     * Arguments are evaluated left to right, so the providers are asked in the order http client,
     * event dispatcher, message handler, data cache, prefs store; one getInstance call makes five
     * provider lookups and one module call, and two calls make ten and two. If a provider throws,
     * the later providers and the module are not reached.
     */
    public static LoginView provideInstance(AppModule m, Provider<HttpClient> httpClientProvider, Provider<EventDispatcher> eventDispatcherProvider, Provider<MessageHandler> messageHandlerProvider, Provider<AppDataCache> appDataCacheProvider, Provider<PrefsStore> prefsStoreProvider) {
        return UiCoordinatorFactory.provideUiTask(m, httpClientProvider.get(), eventDispatcherProvider.get(), messageHandlerProvider.get(), appDataCacheProvider.get(), prefsStoreProvider.get());
    }

    public static UiCoordinatorFactory create(AppModule m, Provider<HttpClient> httpClientProvider, Provider<EventDispatcher> eventDispatcherProvider, Provider<MessageHandler> messageHandlerProvider, Provider<AppDataCache> appDataCacheProvider, Provider<PrefsStore> prefsStoreProvider) {
        return new UiCoordinatorFactory(m, httpClientProvider, eventDispatcherProvider, messageHandlerProvider, appDataCacheProvider, prefsStoreProvider);
    }

    /**
     * checkNotNull throws a NullPointerException with the message below when
     * provideCollectPresenter returns null, so a non-null LoginView is the only possible result.
     */
    public static LoginView provideUiTask(AppModule m, HttpClient httpClient, EventDispatcher eventDispatcher, MessageHandler messageHandler, AppDataCache appDataCache, PrefsStore prefsStore) {
        return Preconditions.checkNotNull(m.provideCollectPresenter(httpClient, eventDispatcher, messageHandler, appDataCache, prefsStore), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.getInstance();
    }
}
