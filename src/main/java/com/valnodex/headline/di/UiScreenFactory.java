/*
 * Supplies ProfileEditView objects by passing an HTTP client, the app data cache, a message
 * handler and an event dispatcher to AppModule.provideProfilePresenter. The constructor and create
 * store the module and four providers; getInstance and get resolve all four on each call through
 * provideInstance and leave the module call and null check to provideUiTask.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.ProfileEditView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UiScreenFactory
        implements Factory {
    private final AppModule appModule;

    private final Provider<HttpClient> httpClientProvider;

    private final Provider<AppDataCache> appDataCacheProvider;

    private final Provider<MessageHandler> messageHandlerProvider;

    private final Provider<EventDispatcher> eventDispatcherProvider;

    /**
     * Provider parameters come in the order http client, data cache, message handler, event
     * dispatcher, the same order used by create, provideInstance and provideUiTask.
     */
    public UiScreenFactory(AppModule m, Provider<HttpClient> httpClientProvider, Provider<AppDataCache> appDataCacheProvider, Provider<MessageHandler> messageHandlerProvider, Provider<EventDispatcher> eventDispatcherProvider) {
        appModule = m;
        this.httpClientProvider = httpClientProvider;
        this.appDataCacheProvider = appDataCacheProvider;
        this.messageHandlerProvider = messageHandlerProvider;
        this.eventDispatcherProvider = eventDispatcherProvider;
    }

    public ProfileEditView getInstance() {
        return provideInstance(appModule, httpClientProvider, appDataCacheProvider, messageHandlerProvider, eventDispatcherProvider);
    }

    /**
     * Providers are asked left to right, once each per call: four lookups and one module call per
     * instance, eight and two for two instances; a throwing provider stops the ones after it.
     */
    public static ProfileEditView provideInstance(AppModule m, Provider<HttpClient> httpClientProvider, Provider<AppDataCache> appDataCacheProvider, Provider<MessageHandler> messageHandlerProvider, Provider<EventDispatcher> eventDispatcherProvider) {
        return UiScreenFactory.provideUiTask(m, httpClientProvider.get(), appDataCacheProvider.get(), messageHandlerProvider.get(), eventDispatcherProvider.get());
    }

    public static UiScreenFactory create(AppModule m, Provider<HttpClient> httpClientProvider, Provider<AppDataCache> appDataCacheProvider, Provider<MessageHandler> messageHandlerProvider, Provider<EventDispatcher> eventDispatcherProvider) {
        return new UiScreenFactory(m, httpClientProvider, appDataCacheProvider, messageHandlerProvider, eventDispatcherProvider);
    }

    /**
     * A null from the module raises NullPointerException with this message.
     */
    public static ProfileEditView provideUiTask(AppModule m, HttpClient httpClient, AppDataCache appDataCache, MessageHandler messageHandler, EventDispatcher eventDispatcher) {
        return Preconditions.checkNotNull(m.provideProfilePresenter(httpClient, appDataCache, messageHandler, eventDispatcher), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.getInstance();
    }
}
