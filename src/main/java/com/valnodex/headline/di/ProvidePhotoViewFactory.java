/*
 * Supplies a PhotoView by resolving an HttpClient, a MessageHandler, an AppDataCache and an
 * EventDispatcher from four providers and passing them to AppModule.provideCommentPresenter. get
 * forwards the stored providers to getFromProviders, which resolves them and calls the static
 * provide. create builds the factory, and provide accepts values already resolved. Since nothing
 * is cached, each get call resolves every provider again and returns whatever the module gives.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.PhotoView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidePhotoViewFactory implements Factory<PhotoView> {
    private final AppModule module;
    private final Provider<HttpClient> firstProvider;
    private final Provider<MessageHandler> secondProvider;
    private final Provider<AppDataCache> thirdProvider;
    /**
     * The EventDispatcher provider comes last in the constructor, getFromProviders, create and
     * provide alike, so positional arguments line up with the module method.
     */
    private final Provider<EventDispatcher> fourthProvider;

    public ProvidePhotoViewFactory(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider,
            Provider<AppDataCache> thirdProvider,
            Provider<EventDispatcher> fourthProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    @Override
    public PhotoView get() {
        return getFromProviders(module, firstProvider, secondProvider, thirdProvider, fourthProvider);
    }

    public static PhotoView getFromProviders(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider,
            Provider<AppDataCache> thirdProvider,
            Provider<EventDispatcher> fourthProvider) {
        // Arguments resolve left to right, HttpClient first and EventDispatcher last. If a
        // provider throws, those after it are not called.
        return provide(module, firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
    }

    public static ProvidePhotoViewFactory create(AppModule module,
            Provider<HttpClient> firstProvider,
            Provider<MessageHandler> secondProvider,
            Provider<AppDataCache> thirdProvider,
            Provider<EventDispatcher> fourthProvider) {
        return new ProvidePhotoViewFactory(module, firstProvider, secondProvider, thirdProvider, fourthProvider);
    }

    public static PhotoView provide(AppModule module,
            HttpClient httpClient,
            MessageHandler messageHandler,
            AppDataCache appDataCache,
            EventDispatcher eventDispatcher) {
        // checkNotNull converts a null module result into a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(
                module.provideCommentPresenter(httpClient, messageHandler, appDataCache, eventDispatcher), "Cannot return null from a non-@Nullable @Provides method");
    }
}
