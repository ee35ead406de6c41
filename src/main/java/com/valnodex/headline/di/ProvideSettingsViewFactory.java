/*
 * Supplies a SettingsView by resolving an HttpClient and a MessageHandler and passing them to
 * AppModule.provideRedPacketPresenter. get goes through getFromProviders to the static provide,
 * and create wraps the constructor. No result is kept, so each get resolves both providers and
 * calls the module again.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.SettingsView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideSettingsViewFactory implements Factory<SettingsView> {
    private final AppModule module;
    private final Provider<HttpClient> firstProvider;
    private final Provider<MessageHandler> secondProvider;

    public ProvideSettingsViewFactory(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public SettingsView get() {
        return getFromProviders(module, firstProvider, secondProvider);
    }

    public static SettingsView getFromProviders(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider) {
        // The HttpClient provider runs before the MessageHandler provider, as Java evaluates
        // arguments left to right. If it throws, the second is skipped.
        return provide(module, firstProvider.get(), secondProvider.get());
    }

    public static ProvideSettingsViewFactory create(AppModule module,
            Provider<HttpClient> firstProvider, Provider<MessageHandler> secondProvider) {
        return new ProvideSettingsViewFactory(module, firstProvider, secondProvider);
    }

    public static SettingsView provide(AppModule module,
            HttpClient httpClient,
            MessageHandler messageHandler) {
        // checkNotNull throws NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(
                module.provideRedPacketPresenter(httpClient, messageHandler), "Cannot return null from a non-@Nullable @Provides method");
    }
}
