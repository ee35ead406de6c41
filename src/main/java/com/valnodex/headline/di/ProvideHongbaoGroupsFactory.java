/*
 * Resolves an HttpClient and a MessageHandler from two providers and passes them to the module,
 * returning the presenter it builds. get goes through getFromProviders to the static provide, and
 * create wraps the constructor. No result is cached, so every get resolves both providers and
 * calls the module again.
 */
package com.valnodex.headline.di;

import com.ralreza.jtt.hongbaogroups.HongBaoGroupContact.Presenter;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies HongBaoGroupContact.Presenter via
 * AppModule.provideHongbaoGroupsComponent. It shares its simple name with the hongbaolist
 * Presenter, so the import decides which type this is.
 */
public final class ProvideHongbaoGroupsFactory implements Factory<Presenter> {
    private final AppModule module;
    private final Provider<HttpClient> firstProvider;
    /**
     * The providers are stored unresolved, so neither the HttpClient nor the MessageHandler is
     * built until get runs.
     */
    private final Provider<MessageHandler> secondProvider;

    public ProvideHongbaoGroupsFactory(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public Presenter get() {
        return getFromProviders(module, firstProvider, secondProvider);
    }

    public static Presenter getFromProviders(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider) {
        // The HttpClient is resolved before the MessageHandler because Java evaluates arguments
        // left to right. If the first provider throws, the second is never called.
        return provide(module, firstProvider.get(), secondProvider.get());
    }

    public static ProvideHongbaoGroupsFactory create(AppModule module,
            Provider<HttpClient> firstProvider, Provider<MessageHandler> secondProvider) {
        return new ProvideHongbaoGroupsFactory(module, firstProvider, secondProvider);
    }

    public static Presenter provide(AppModule module,
            HttpClient httpClient,
            MessageHandler messageHandler) {
        // A null from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideHongbaoGroupsComponent(httpClient, messageHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
