/*
 * Resolves an HttpClient, an AppDataCache, a MessageHandler and an EventDispatcher from four
 * providers and hands them to the module to build the returned SearchView. get passes the stored
 * providers to getFromProviders, which resolves them and calls the static provide. provide also
 * serves callers that already hold the four values. Nothing is cached, so each get resolves all
 * four providers again.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.SearchView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a SearchView from AppModule.provideWithdrawPresenter. Unlike the other view factories
 * here, AppDataCache comes second and MessageHandler third, to match the module method's
 * parameters.
 */
public final class ProvideSearchViewFactory implements Factory<SearchView> {
    private final AppModule module;
    private final Provider<HttpClient> firstProvider;
    private final Provider<AppDataCache> secondProvider;
    private final Provider<MessageHandler> thirdProvider;
    /**
     * Field names count positions, not types: secondProvider holds AppDataCache and thirdProvider
     * holds MessageHandler. A change to the order therefore has to be made in the constructor,
     * create, getFromProviders and provide together.
     */
    private final Provider<EventDispatcher> fourthProvider;

    public ProvideSearchViewFactory(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<AppDataCache> secondProvider,
            Provider<MessageHandler> thirdProvider,
            Provider<EventDispatcher> fourthProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    @Override
    public SearchView get() {
        return getFromProviders(module, firstProvider, secondProvider, thirdProvider, fourthProvider);
    }

    public static SearchView getFromProviders(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<AppDataCache> secondProvider,
            Provider<MessageHandler> thirdProvider,
            Provider<EventDispatcher> fourthProvider) {
        // Left-to-right evaluation resolves the HttpClient, then the AppDataCache, then the
        // MessageHandler, then the EventDispatcher. A provider that throws stops the ones after
        // it.
        return provide(module, firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
    }

    public static ProvideSearchViewFactory create(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<AppDataCache> secondProvider,
            Provider<MessageHandler> thirdProvider,
            Provider<EventDispatcher> fourthProvider) {
        return new ProvideSearchViewFactory(module, firstProvider, secondProvider, thirdProvider, fourthProvider);
    }

    public static SearchView provide(AppModule module,
            HttpClient httpClient,
            AppDataCache appDataCache,
            MessageHandler messageHandler,
            EventDispatcher eventDispatcher) {
        // A null from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideWithdrawPresenter(httpClient, appDataCache, messageHandler, eventDispatcher), "Cannot return null from a non-@Nullable @Provides method");
    }
}
