/*
 * Supplies a MessageHandler, a type that many factories in this package resolve from a provider,
 * by calling AppModule.provideRequestFactory with no arguments. Each get runs through
 * provideFromModule and provide and keeps no result.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.event.MessageHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideMessageHandlerFactory implements Factory<MessageHandler> {
    private final AppModule module;

    public ProvideMessageHandlerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public MessageHandler get() {
        return provideFromModule(module);
    }

    public static MessageHandler provideFromModule(AppModule module) {
        return provide(module);
    }

    public static ProvideMessageHandlerFactory create(AppModule module) {
        return new ProvideMessageHandlerFactory(module);
    }

    public static MessageHandler provide(AppModule module) {
        // checkNotNull throws NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(
                module.provideRequestFactory(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
