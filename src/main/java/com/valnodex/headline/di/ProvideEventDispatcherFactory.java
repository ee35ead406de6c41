/*
 * Supplies an EventDispatcher by calling AppModule.provideConfigStore, which needs no other
 * dependency, so only the module is held. Each get passes through provideFromModule and provide
 * and calls the module afresh.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.event.EventDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideEventDispatcherFactory implements Factory<EventDispatcher> {
    private final AppModule module;

    public ProvideEventDispatcherFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public EventDispatcher get() {
        return provideFromModule(module);
    }

    public static EventDispatcher provideFromModule(AppModule module) {
        return provide(module);
    }

    public static ProvideEventDispatcherFactory create(AppModule module) {
        return new ProvideEventDispatcherFactory(module);
    }

    public static EventDispatcher provide(AppModule module) {
        // checkNotNull rejects a null from the module with a NullPointerException carrying this
        // message.
        return Preconditions.checkNotNull(
                module.provideConfigStore(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
