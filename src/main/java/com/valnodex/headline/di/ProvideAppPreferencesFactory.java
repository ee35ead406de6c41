/*
 * Supplies AppPreferences under Dagger's Factory contract by taking a SharedPrefs from its
 * provider and passing it to AppModule.provideAppConfig. get, getFromProviders and provide form
 * one chain. Nothing is cached, so each get repeats both the provider lookup and the module call.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.prefs.SharedPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideAppPreferencesFactory implements Factory<AppPreferences> {
    private final AppModule module;
    private final Provider<SharedPrefs> sourceProvider;

    public ProvideAppPreferencesFactory(AppModule module, Provider<SharedPrefs> sourceProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public AppPreferences get() {
        return getFromProviders(module, sourceProvider);
    }

    public static AppPreferences getFromProviders(AppModule module, Provider<SharedPrefs> sourceProvider) {
        return provide(module, sourceProvider.get());
    }

    public static ProvideAppPreferencesFactory create(AppModule module, Provider<SharedPrefs> sourceProvider) {
        return new ProvideAppPreferencesFactory(module, sourceProvider);
    }

    public static AppPreferences provide(AppModule module, SharedPrefs sharedPrefs) {
        // A null result from the module fails here with a NullPointerException and this message
        // rather than reaching the caller.
        return Preconditions.checkNotNull(
                module.provideAppConfig(sharedPrefs), "Cannot return null from a non-@Nullable @Provides method");
    }
}
