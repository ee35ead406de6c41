/*
 * Builds CommentListView objects for injection from an HTTP client, a message handler and an
 * HLDatabase, via AppModule.provideCachedDetailPresenter. getInstance and get pass the stored
 * providers to provideInstance, which resolves them and hands the results to provideUiTask for the
 * module call and null check.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.CommentListView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UiDatabaseFactory
        implements Factory {
    private final AppModule appModule;

    private final Provider<HttpClient> httpClientProvider;

    private final Provider<MessageHandler> messageHandlerProvider;

    private final Provider<HLDatabase> hLDatabaseProvider;

    public UiDatabaseFactory(
            AppModule m,
            Provider<HttpClient> httpClientProvider,
            Provider<MessageHandler> messageHandlerProvider,
            Provider<HLDatabase> hLDatabaseProvider) {
        appModule = m;
        this.httpClientProvider = httpClientProvider;
        this.messageHandlerProvider = messageHandlerProvider;
        this.hLDatabaseProvider = hLDatabaseProvider;
    }

    public CommentListView getInstance() {
        return provideInstance(appModule, httpClientProvider, messageHandlerProvider, hLDatabaseProvider);
    }

    /**
     * The providers are resolved in argument order, http client, message handler, then database,
     * once each per call; the database provider is asked on every call, so whether the same
     * database is reused depends on how that provider is bound.
     */
    public static CommentListView provideInstance(AppModule m, Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider, Provider<HLDatabase> hLDatabaseProvider) {
        return UiDatabaseFactory.provideUiTask(m, httpClientProvider.get(), messageHandlerProvider.get(), hLDatabaseProvider.get());
    }

    public static UiDatabaseFactory create(AppModule m, Provider<HttpClient> httpClientProvider, Provider<MessageHandler> messageHandlerProvider, Provider<HLDatabase> hLDatabaseProvider) {
        return new UiDatabaseFactory(m, httpClientProvider, messageHandlerProvider, hLDatabaseProvider);
    }

    /**
     * A null from the module is turned into a NullPointerException carrying the message, never
     * returned.
     */
    public static CommentListView provideUiTask(AppModule m, HttpClient httpClient, MessageHandler messageHandler, HLDatabase database) {
        return Preconditions.checkNotNull(m.provideCachedDetailPresenter(httpClient, messageHandler, database), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.getInstance();
    }
}
