/*
 * Supplies a TopicView by resolving an HttpClient, a MessageHandler and an HLDatabase from three
 * providers and passing them to AppModule.provideFavoritePresenter. get runs through
 * getFromProviders into the static provide, which can also take values already resolved, and
 * create wraps the constructor. Nothing is stored between calls, so every get resolves all three
 * providers and asks the module again.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.TopicView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideTopicViewFactory implements Factory<TopicView> {
    private final AppModule module;
    private final Provider<HttpClient> firstProvider;
    private final Provider<MessageHandler> secondProvider;
    /**
     * The HLDatabase provider is held unresolved like the others and is only asked inside get.
     */
    private final Provider<HLDatabase> databaseProvider;

    public ProvideTopicViewFactory(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider,
            Provider<HLDatabase> databaseProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public TopicView get() {
        return getFromProviders(module, firstProvider, secondProvider, databaseProvider);
    }

    public static TopicView getFromProviders(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider,
            Provider<HLDatabase> databaseProvider) {
        // Resolution follows argument order: HttpClient, MessageHandler, then HLDatabase. A
        // throwing provider stops the later ones.
        return provide(module, firstProvider.get(), secondProvider.get(), databaseProvider.get());
    }

    public static ProvideTopicViewFactory create(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider,
            Provider<HLDatabase> databaseProvider) {
        return new ProvideTopicViewFactory(module, firstProvider, secondProvider, databaseProvider);
    }

    public static TopicView provide(AppModule module,
            HttpClient httpClient,
            MessageHandler messageHandler,
            HLDatabase database) {
        // checkNotNull turns a null from the module into a NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideFavoritePresenter(httpClient, messageHandler, database), "Cannot return null from a non-@Nullable @Provides method");
    }
}
