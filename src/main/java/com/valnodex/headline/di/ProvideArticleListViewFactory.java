/*
 * Supplies an ArticleListView by resolving an HttpClient, a MessageHandler and an AppDataCache
 * from three providers and handing them to AppModule.provideFeedPresenter. get delegates to
 * getFromProviders, which resolves the providers and calls the static provide. create is a static
 * shortcut to the constructor. Nothing is held between calls, so each get call resolves all three
 * providers and asks the module again.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.ArticleListView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideArticleListViewFactory implements Factory<ArticleListView> {
    private final AppModule module;
    private final Provider<HttpClient> firstProvider;
    private final Provider<MessageHandler> secondProvider;
    /**
     * The providers are kept unresolved until get runs, so building this factory does not
     * construct any dependency.
     */
    private final Provider<AppDataCache> thirdProvider;

    public ProvideArticleListViewFactory(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider,
            Provider<AppDataCache> thirdProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    @Override
    public ArticleListView get() {
        return getFromProviders(module, firstProvider, secondProvider, thirdProvider);
    }

    public static ArticleListView getFromProviders(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider,
            Provider<AppDataCache> thirdProvider) {
        // Java evaluates arguments left to right, so the HttpClient is resolved first, then the
        // MessageHandler, then the AppDataCache. A provider that throws stops the later ones from
        // running.
        return provide(module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
    }

    public static ProvideArticleListViewFactory create(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider,
            Provider<AppDataCache> thirdProvider) {
        return new ProvideArticleListViewFactory(module, firstProvider, secondProvider, thirdProvider);
    }

    public static ArticleListView provide(AppModule module,
            HttpClient httpClient,
            MessageHandler messageHandler,
            AppDataCache appDataCache) {
        return Preconditions.checkNotNull(
                module.provideFeedPresenter(httpClient, messageHandler, appDataCache), "Cannot return null from a non-@Nullable @Provides method");
    }
}
