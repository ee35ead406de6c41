/*
 * Supplies a CommentView by resolving an HttpClient, a MessageHandler and an HLDatabase and
 * passing them to AppModule.provideHistoryPresenter. get runs through getFromProviders into the
 * static provide, which callers that already hold resolved values can also use directly. Nothing
 * is cached, so every get call resolves all three providers and asks the module again.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.CommentView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideCommentViewFactory implements Factory<CommentView> {
    private final AppModule module;
    private final Provider<HttpClient> firstProvider;
    private final Provider<MessageHandler> secondProvider;
    private final Provider<HLDatabase> databaseProvider;

    public ProvideCommentViewFactory(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider,
            Provider<HLDatabase> databaseProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public CommentView get() {
        return getFromProviders(module, firstProvider, secondProvider, databaseProvider);
    }

    public static CommentView getFromProviders(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider,
            Provider<HLDatabase> databaseProvider) {
        // Arguments are evaluated left to right: HttpClient, then MessageHandler, then HLDatabase.
        // If one provider throws, the providers after it are not called.
        return provide(module, firstProvider.get(), secondProvider.get(), databaseProvider.get());
    }

    public static ProvideCommentViewFactory create(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider,
            Provider<HLDatabase> databaseProvider) {
        return new ProvideCommentViewFactory(module, firstProvider, secondProvider, databaseProvider);
    }

    public static CommentView provide(AppModule module,
            HttpClient httpClient,
            MessageHandler messageHandler,
            HLDatabase database) {
        // checkNotNull throws NullPointerException with this message when the module returns null.
        return Preconditions.checkNotNull(
                module.provideHistoryPresenter(httpClient, messageHandler, database), "Cannot return null from a non-@Nullable @Provides method");
    }
}
