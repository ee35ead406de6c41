/*
 * Dagger factory for the VideoView binding. get() resolves an HttpClient and a MessageHandler from
 * its two providers, then calls AppModule.provideWalletPresenter, which returns a new
 * InterestTagsPresenter, and rejects a null result. Nothing is cached, so each get() creates a new
 * presenter.
 */
package com.valnodex.headline.di;

import javax.inject.Provider;

import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.VideoView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUiLFactory implements Factory<VideoView> {
    private final AppModule module;

    private final Provider<HttpClient> repositoryProvider;

    /**
     * configProvider supplies the MessageHandler, which is the second argument to the module.
     */
    private final Provider<MessageHandler> configProvider;

    public ProvideUiLFactory(AppModule module, Provider<HttpClient> repositoryProvider, Provider<MessageHandler> configProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.configProvider = configProvider;
    }

    @Override
    public VideoView get() {
        return provideWithProviders(module, repositoryProvider, configProvider);
    }

    public static VideoView provideWithProviders(AppModule module,
                                                 Provider<HttpClient> repositoryProvider,
                                                 Provider<MessageHandler> configProvider) {
        // The client is resolved before the handler because Java evaluates arguments left to
        // right.
        return provideInstance(module, repositoryProvider.get(), configProvider.get());
    }

    public static ProvideUiLFactory create(AppModule module, Provider<HttpClient> repositoryProvider, Provider<MessageHandler> configProvider) {
        return new ProvideUiLFactory(module, repositoryProvider, configProvider);
    }

    public static VideoView provideInstance(AppModule module,
                                            HttpClient repository, MessageHandler config) {
        // If the module returns null, checkNotNull throws NullPointerException with this message
        // instead of returning null.
        return Preconditions.checkNotNull(module.provideWalletPresenter(repository, config),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
