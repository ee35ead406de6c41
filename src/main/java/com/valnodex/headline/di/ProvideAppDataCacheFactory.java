/*
 * Supplies an AppDataCache under Dagger's Factory contract. get resolves a PrefsStore from its
 * provider and hands it to AppModule.provideCacheManager through the static provide. No result is
 * kept, so every get call asks both the provider and the module again.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.prefs.PrefsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideAppDataCacheFactory implements Factory<AppDataCache> {
    private final AppModule module;
    private final Provider<PrefsStore> sourceProvider;

    public ProvideAppDataCacheFactory(AppModule module, Provider<PrefsStore> sourceProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public AppDataCache get() {
        return getFromProviders(module, sourceProvider);
    }

    public static AppDataCache getFromProviders(AppModule module, Provider<PrefsStore> sourceProvider) {
        return provide(module, sourceProvider.get());
    }

    public static ProvideAppDataCacheFactory create(AppModule module, Provider<PrefsStore> sourceProvider) {
        return new ProvideAppDataCacheFactory(module, sourceProvider);
    }

    public static AppDataCache provide(AppModule module, PrefsStore prefsStore) {
        // Preconditions.checkNotNull turns a null from the module into a NullPointerException
        // carrying this message, so consumers never receive null.
        return Preconditions.checkNotNull(module.provideCacheManager(prefsStore), "Cannot return null from a non-@Nullable @Provides method");
    }
}
