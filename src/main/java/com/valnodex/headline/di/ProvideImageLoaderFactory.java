/*
 * Supplies an ImageLoader by calling AppModule.provideSystemHelper, which takes no arguments, so
 * the module is the only state. get passes through provideFromModule and provide without caching,
 * so each call reaches the module again.
 */
package com.valnodex.headline.di;

import com.ralreza.library.util.ImageLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideImageLoaderFactory implements Factory<ImageLoader> {
    private final AppModule module;

    public ProvideImageLoaderFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public ImageLoader get() {
        return provideFromModule(module);
    }

    public static ImageLoader provideFromModule(AppModule module) {
        return provide(module);
    }

    public static ProvideImageLoaderFactory create(AppModule module) {
        return new ProvideImageLoaderFactory(module);
    }

    public static ImageLoader provide(AppModule module) {
        // A null from the module raises NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideSystemHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
