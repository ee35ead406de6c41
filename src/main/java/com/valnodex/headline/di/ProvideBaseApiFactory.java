/*
 * Dagger factory that produces an ActionManager through AppModule.provideApiHelper. get() resolves
 * the ImageLoader and AppDataCache providers at call time, passes both to the module, and rejects
 * a null result. This class caches nothing, so each get() asks the module for a new ActionManager.
 * create() and the static helpers let callers build the factory or invoke the provision without
 * one.
 */
package com.valnodex.headline.di;

import javax.inject.Provider;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.ActionManager;
import com.valnodex.headline.base.AppDataCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideBaseApiFactory implements Factory<ActionManager> {
    private final AppModule module;

    private final Provider<ImageLoader> systemProvider;

    private final Provider<AppDataCache> appProvider;

    public ProvideBaseApiFactory(AppModule module, Provider<ImageLoader> systemProvider, Provider<AppDataCache> appProvider) {
        this.module = module;
        this.systemProvider = systemProvider;
        this.appProvider = appProvider;
    }

    @Override
    public ActionManager get() {
        return provideWithProviders(module, systemProvider, appProvider);
    }

    public static ActionManager provideWithProviders(AppModule module,
                                                     Provider<ImageLoader> systemProvider,
                                                     Provider<AppDataCache> appProvider) {
        // systemProvider.get() runs before appProvider.get() because Java evaluates arguments left
        // to right.
        return provideInstance(module, systemProvider.get(), appProvider.get());
    }

    public static ProvideBaseApiFactory create(AppModule module,
                                               Provider<ImageLoader> systemProvider,
                                               Provider<AppDataCache> appProvider) {
        return new ProvideBaseApiFactory(module, systemProvider, appProvider);
    }

    public static ActionManager provideInstance(AppModule module,
                                                ImageLoader systemHelper, AppDataCache appDataCache) {
        // Since the binding is not @Nullable, checkNotNull throws NullPointerException with this
        // message if the module returns null.
        return Preconditions.checkNotNull(module.provideApiHelper(systemHelper, appDataCache),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
