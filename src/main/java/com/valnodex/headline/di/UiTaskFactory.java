/*
 * Supplies CategoryView objects by giving an HTTP client, a message handler, the app data cache
 * and an event dispatcher to AppModule.provideSearchPresenter. The constructor and create keep the
 * module and four providers without resolving them; each getInstance or get call resolves all four
 * through provideInstance, then provideUiTask calls the module and checks the result for null.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.CategoryView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UiTaskFactory
        implements Factory {
    private final AppModule appModule;

    private final Provider<HttpClient> httpClientProvider;

    private final Provider<MessageHandler> messageHandlerProvider;

    private final Provider<AppDataCache> appDataCacheProvider;

    private final Provider<EventDispatcher> eventDispatcherProvider;

    /**
     * Provider parameters are ordered http client, message handler, data cache, event dispatcher;
     * create, provideInstance and provideUiTask keep that same order.
     */
    public UiTaskFactory(
            AppModule m,
            Provider<HttpClient> httpClientProvider,
            Provider<MessageHandler> messageHandlerProvider,
            Provider<AppDataCache> appDataCacheProvider,
            Provider<EventDispatcher> eventDispatcherProvider) {
        appModule = m;
        this.httpClientProvider = httpClientProvider;
        this.messageHandlerProvider = messageHandlerProvider;
        this.appDataCacheProvider = appDataCacheProvider;
        this.eventDispatcherProvider = eventDispatcherProvider;
    }

    public CategoryView getInstance() {
        return provideInstance(appModule, httpClientProvider, messageHandlerProvider, appDataCacheProvider, eventDispatcherProvider);
    }

    /**
     * Resolution runs in argument order, once per provider per call: two instances mean eight
     * provider lookups and two module calls; if the data cache provider throws, the event
     * dispatcher provider and the module are not reached.
     */
    public static CategoryView provideInstance(AppModule m, Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider, Provider<AppDataCache> appDataCacheProvider, Provider<EventDispatcher> eventDispatcherProvider) {
        return UiTaskFactory.provideUiTask(m, httpClientProvider.get(), messageHandlerProvider.get(), appDataCacheProvider.get(), eventDispatcherProvider.get());
    }

    public static UiTaskFactory create(AppModule m, Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider, Provider<AppDataCache> appDataCacheProvider, Provider<EventDispatcher> eventDispatcherProvider) {
        return new UiTaskFactory(m, httpClientProvider, messageHandlerProvider, appDataCacheProvider, eventDispatcherProvider);
    }

    /**
     * checkNotNull raises NullPointerException with this message if provideSearchPresenter returns
     * null, so the method returns only non-null values.
     */
    public static CategoryView provideUiTask(AppModule m, HttpClient httpClient, MessageHandler messageHandler, AppDataCache appDataCache, EventDispatcher eventDispatcher) {
        return Preconditions.checkNotNull(m.provideSearchPresenter(httpClient, messageHandler, appDataCache, eventDispatcher), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.getInstance();
    }
}
