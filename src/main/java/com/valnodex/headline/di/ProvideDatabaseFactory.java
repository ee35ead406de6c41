/*
 * Supplies the HLDatabase by calling AppModule.provideDatabase, which takes no inputs, so the
 * factory holds only the module. get, provideFromModule and provide keep nothing, so each get
 * calls the module again.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.data.dao.HLDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDatabaseFactory implements Factory<HLDatabase> {
    private final AppModule module;

    public ProvideDatabaseFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public HLDatabase get() {
        return provideFromModule(module);
    }

    public static HLDatabase provideFromModule(AppModule module) {
        return provide(module);
    }

    public static ProvideDatabaseFactory create(AppModule module) {
        return new ProvideDatabaseFactory(module);
    }

    public static HLDatabase provide(AppModule module) {
        // Fails with a NullPointerException and this message when the module returns null.
        return Preconditions.checkNotNull(
                module.provideDatabase(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
