/*
 * Supplies a PrefsStore by calling AppModule.provideDiskCache, which takes no arguments, so the
 * module is the factory's only field. get goes through provideFromModule and provide and caches
 * nothing.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.prefs.PrefsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidePrefsStoreFactory implements Factory<PrefsStore> {
    private final AppModule module;

    public ProvidePrefsStoreFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public PrefsStore get() {
        return provideFromModule(module);
    }

    public static PrefsStore provideFromModule(AppModule module) {
        return provide(module);
    }

    public static ProvidePrefsStoreFactory create(AppModule module) {
        return new ProvidePrefsStoreFactory(module);
    }

    public static PrefsStore provide(AppModule module) {
        // A null from the module is rejected with a NullPointerException carrying this message.
        return Preconditions.checkNotNull(
                module.provideDiskCache(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
