/*
 * Dagger factory for the ProfileView binding, which AppModule.provideMainPresenter fills with a
 * ReadArticlePresenter. It holds the module and four providers. get() pulls an HttpClient,
 * MessageHandler, AppDataCache and EventDispatcher from them, in that order, and passes them to
 * the module. Nothing is cached here and the binding is unscoped, so each get() yields a new
 * presenter. create() builds the factory, and provideInstance() can be called directly with
 * dependencies that are already resolved.
 */
package com.valnodex.headline.di;

import javax.inject.Provider;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.ProfileView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUiAFactory implements Factory<ProfileView> {
    private final AppModule module;

    private final Provider<HttpClient> repositoryProvider;

    /**
     * This provider supplies the MessageHandler, which must be the module's second argument.
     */
    private final Provider<MessageHandler> configProvider;

    private final Provider<AppDataCache> cacheProvider;

    /**
     * Supplies the EventDispatcher, which is passed last to the module.
     */
    private final Provider<EventDispatcher> userProvider;

    public ProvideUiAFactory(AppModule module,
                             Provider<HttpClient> repositoryProvider,
                             Provider<MessageHandler> configProvider,
                             Provider<AppDataCache> cacheProvider,
                             Provider<EventDispatcher> userProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.configProvider = configProvider;
        this.cacheProvider = cacheProvider;
        this.userProvider = userProvider;
    }

    @Override
    public ProfileView get() {
        return provideWithProviders(module, repositoryProvider, configProvider, cacheProvider, userProvider);
    }

    public static ProfileView provideWithProviders(AppModule module, Provider<HttpClient> repositoryProvider,
                                                   Provider<MessageHandler> configProvider,
                                                   Provider<AppDataCache> cacheProvider,
                                                   Provider<EventDispatcher> userProvider) {
        // Arguments are evaluated left to right, so the HttpClient and its own dependencies are
        // resolved before the handler, cache and dispatcher.
        return provideInstance(module, repositoryProvider.get(), configProvider.get(), cacheProvider.get(), userProvider.get());
    }

    public static ProvideUiAFactory create(AppModule module,
                                           Provider<HttpClient> repositoryProvider,
                                           Provider<MessageHandler> configProvider,
                                           Provider<AppDataCache> cacheProvider,
                                           Provider<EventDispatcher> userProvider) {
        return new ProvideUiAFactory(module, repositoryProvider, configProvider, cacheProvider, userProvider);
    }

    public static ProfileView provideInstance(AppModule module,
                                              HttpClient repository,
                                              MessageHandler config,
                                              AppDataCache appDataCache,
                                              EventDispatcher config2) {
        // If the module returns a null presenter, checkNotNull throws NullPointerException with
        // the message below instead of handing null to the view being injected.
        return Preconditions.checkNotNull(module.provideMainPresenter(repository, config, appDataCache, config2),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
