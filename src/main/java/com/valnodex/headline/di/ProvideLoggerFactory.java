/*
 * Dagger factory for the ActivityStack binding: each get() calls AppModule.provideLogger, which
 * builds a new DefaultActivityStack, and fails if that call returns null.
 */
package com.valnodex.headline.di;

import com.ralreza.library.app.ActivityStack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideLoggerFactory implements Factory<ActivityStack> {
    private final AppModule module;

    public ProvideLoggerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public ActivityStack get() {
        return provideWithModule(module);
    }

    public static ActivityStack provideWithModule(AppModule module) {
        return provideInstance(module);
    }

    /**
     * create() only wraps the module, and no stack is built until get() is called.
     */
    public static ProvideLoggerFactory create(AppModule module) {
        return new ProvideLoggerFactory(module);
    }

    public static ActivityStack provideInstance(AppModule module) {
        return Preconditions.checkNotNull(module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
