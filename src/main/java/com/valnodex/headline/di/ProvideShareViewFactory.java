/*
 * Supplies a ShareView by taking an HttpClient and a MessageHandler from two providers and handing
 * them to AppModule.provideAboutPresenter. get forwards to getFromProviders, which resolves both
 * and calls the static provide. Nothing is cached, so each get calls the providers and the module
 * again.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.ShareView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideShareViewFactory implements Factory<ShareView> {
    private final AppModule module;
    private final Provider<HttpClient> firstProvider;
    /**
     * Both providers are kept unresolved, so creating the factory constructs neither dependency.
     */
    private final Provider<MessageHandler> secondProvider;

    public ProvideShareViewFactory(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public ShareView get() {
        return getFromProviders(module, firstProvider, secondProvider);
    }

    public static ShareView getFromProviders(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider) {
        // HttpClient resolves first and MessageHandler second, by left-to-right argument
        // evaluation.
        return provide(module, firstProvider.get(), secondProvider.get());
    }

    public static ProvideShareViewFactory create(AppModule module,
            Provider<HttpClient> firstProvider, Provider<MessageHandler> secondProvider) {
        return new ProvideShareViewFactory(module, firstProvider, secondProvider);
    }

    public static ShareView provide(AppModule module,
            HttpClient httpClient,
            MessageHandler messageHandler) {
        // A null module result throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideAboutPresenter(httpClient, messageHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
