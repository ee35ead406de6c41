/*
 * Dagger factory binding TagView to AppModule.provideCachedListPresenter, fed by an HttpClient, a
 * MessageHandler, an HLDatabase and a PrefsStore. get() forwards to provideInstance, which
 * resolves the four Providers and passes them to proxyProvideHomeModel. That method calls the
 * module and rejects a null result. Nothing is kept between calls.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.prefs.PrefsStore;
import com.valnodex.headline.ui.contract.TagView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HomeModelFactory implements Factory<TagView> {
  private final AppModule module;

  /**
   * Field names do not follow their types: preferencesProvider supplies the HttpClient,
   * configProvider the MessageHandler and cacheProvider the PrefsStore.
   */
  private final Provider<HttpClient> preferencesProvider;

  private final Provider<MessageHandler> configProvider;

  private final Provider<HLDatabase> databaseProvider;

  private final Provider<PrefsStore> cacheProvider;

  public HomeModelFactory(AppModule module, Provider<HttpClient> preferencesProvider,
      Provider<MessageHandler> configProvider, Provider<HLDatabase> databaseProvider,
      Provider<PrefsStore> cacheProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.configProvider = configProvider;
    this.databaseProvider = databaseProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public TagView get() {
    return provideInstance(module, preferencesProvider, configProvider, databaseProvider, cacheProvider);
  }

  public static TagView provideInstance(AppModule module, Provider<HttpClient> preferencesProvider,
      Provider<MessageHandler> configProvider, Provider<HLDatabase> databaseProvider,
      Provider<PrefsStore> cacheProvider) {
    // The Providers are resolved only when a TagView is requested, in the parameter order
    // provideCachedListPresenter declares.
    return proxyProvideHomeModel(module, preferencesProvider.get(), configProvider.get(), databaseProvider.get(), cacheProvider.get());
  }

  public static HomeModelFactory create(AppModule module,
      Provider<HttpClient> preferencesProvider, Provider<MessageHandler> configProvider,
      Provider<HLDatabase> databaseProvider, Provider<PrefsStore> cacheProvider) {
    return new HomeModelFactory(module, preferencesProvider, configProvider, databaseProvider, cacheProvider);
  }

  public static TagView proxyProvideHomeModel(AppModule instance, HttpClient preferences,
      MessageHandler config, HLDatabase database, PrefsStore cache) {
    // A null from provideCachedListPresenter throws NullPointerException with this message instead
    // of being injected.
    return Preconditions.checkNotNull(instance.provideCachedListPresenter(preferences, config, database, cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
