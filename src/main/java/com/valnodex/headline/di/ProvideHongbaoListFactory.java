/*
 * Takes an HttpClient and a MessageHandler from two providers and gives them to the module, which
 * builds the returned presenter. get routes through getFromProviders into the static provide, and
 * create is a static way to build the factory. Nothing is held between calls, so each get resolves
 * both providers and asks the module for a result again.
 */
package com.valnodex.headline.di;

import com.ralreza.jtt.hongbaolist.HongBaoListContact.Presenter;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies HongBaoListContact.Presenter via
 * AppModule.provideHongbaoListComponent. The hongbaogroups factory returns a different type with
 * the same simple name, so the import must stay as it is.
 */
public final class ProvideHongbaoListFactory implements Factory<Presenter> {
    private final AppModule module;
    private final Provider<HttpClient> firstProvider;
    private final Provider<MessageHandler> secondProvider;

    public ProvideHongbaoListFactory(AppModule module,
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
        // Left-to-right argument evaluation resolves the HttpClient first, then the
        // MessageHandler. An exception from the first skips the second.
        return provide(module, firstProvider.get(), secondProvider.get());
    }

    public static ProvideHongbaoListFactory create(AppModule module,
            Provider<HttpClient> firstProvider, Provider<MessageHandler> secondProvider) {
        return new ProvideHongbaoListFactory(module, firstProvider, secondProvider);
    }

    public static Presenter provide(AppModule module,
            HttpClient httpClient,
            MessageHandler messageHandler) {
        // Instead of returning null, this throws NullPointerException with the given message when
        // the module yields null.
        return Preconditions.checkNotNull(
                module.provideHongbaoListComponent(httpClient, messageHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
