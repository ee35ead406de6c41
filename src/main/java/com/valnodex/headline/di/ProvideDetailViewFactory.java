/*
 * Supplies a DetailView by resolving an HttpClient, a MessageHandler, an AppDataCache and
 * AppPreferences from four providers and passing them to AppModule.provideInvitePresenter. get
 * hands the stored providers to getFromProviders, which resolves them and calls the static
 * provide. provide can also be called directly with values already in hand. No result is stored,
 * so each get call resolves all four providers again and returns whatever the module gives for
 * that call.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.DetailView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideDetailViewFactory implements Factory<DetailView> {
    private final AppModule module;
    private final Provider<HttpClient> firstProvider;
    private final Provider<MessageHandler> secondProvider;
    private final Provider<AppDataCache> thirdProvider;
    /**
     * The AppPreferences provider is the fourth argument everywhere in this class, matching the
     * module method's last parameter.
     */
    private final Provider<AppPreferences> fourthProvider;

    public ProvideDetailViewFactory(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider,
            Provider<AppDataCache> thirdProvider,
            Provider<AppPreferences> fourthProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    @Override
    public DetailView get() {
        return getFromProviders(module, firstProvider, secondProvider, thirdProvider, fourthProvider);
    }

    public static DetailView getFromProviders(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider,
            Provider<AppDataCache> thirdProvider,
            Provider<AppPreferences> fourthProvider) {
        // Providers resolve in argument order, HttpClient first and AppPreferences last. An
        // exception from an earlier provider means the later ones are never asked.
        return provide(module, firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
    }

    public static ProvideDetailViewFactory create(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider,
            Provider<AppDataCache> thirdProvider,
            Provider<AppPreferences> fourthProvider) {
        return new ProvideDetailViewFactory(module, firstProvider, secondProvider, thirdProvider, fourthProvider);
    }

    public static DetailView provide(AppModule module,
            HttpClient httpClient,
            MessageHandler messageHandler,
            AppDataCache appDataCache,
            AppPreferences appPreferences) {
        // A null from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideInvitePresenter(httpClient, messageHandler, appDataCache, appPreferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
