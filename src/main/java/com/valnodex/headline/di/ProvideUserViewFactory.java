/*
 * Supplies a UserView by resolving an HttpClient and a MessageHandler and passing them to
 * AppModule.provideHelpPresenter. get delegates to getFromProviders, which calls the static
 * provide with the resolved values, and create is a static shortcut to the constructor. Since
 * nothing is cached, each get resolves both providers and calls the module again.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.UserView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideUserViewFactory implements Factory<UserView> {
    private final AppModule module;
    private final Provider<HttpClient> firstProvider;
    private final Provider<MessageHandler> secondProvider;

    public ProvideUserViewFactory(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public UserView get() {
        return getFromProviders(module, firstProvider, secondProvider);
    }

    public static UserView getFromProviders(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider) {
        // Java evaluates arguments left to right, so the HttpClient is resolved before the
        // MessageHandler, and a failure in the first skips the second.
        return provide(module, firstProvider.get(), secondProvider.get());
    }

    public static ProvideUserViewFactory create(AppModule module,
            Provider<HttpClient> firstProvider, Provider<MessageHandler> secondProvider) {
        return new ProvideUserViewFactory(module, firstProvider, secondProvider);
    }

    public static UserView provide(AppModule module,
            HttpClient httpClient,
            MessageHandler messageHandler) {
        // A null from the module is rejected here with a NullPointerException and this message.
        return Preconditions.checkNotNull(
                module.provideHelpPresenter(httpClient, messageHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
