/*
 * Dagger factory binding NoticeView to AppModule.provideLoginPresenter. get() passes the stored
 * module and five Providers to provideInstance, which resolves each Provider and hands the results
 * to proxyProvideNoticeView. That method calls the module and rejects a null result. Nothing is
 * cached, so each get() yields whatever a fresh provideLoginPresenter call returns.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.NoticeView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ArticleModelFactory implements Factory<NoticeView> {
  private final AppModule module;

  /**
   * Field names do not follow their types: preferencesProvider supplies the HttpClient,
   * userProvider the EventDispatcher, baseProvider the AppDataCache, configProvider the
   * MessageHandler and contextProvider the AppPreferences.
   */
  private final Provider<HttpClient> preferencesProvider;

  private final Provider<EventDispatcher> userProvider;

  private final Provider<AppDataCache> baseProvider;

  private final Provider<MessageHandler> configProvider;

  private final Provider<AppPreferences> contextProvider;

  public ArticleModelFactory(AppModule module, Provider<HttpClient> preferencesProvider,
      Provider<EventDispatcher> userProvider, Provider<AppDataCache> baseProvider,
      Provider<MessageHandler> configProvider, Provider<AppPreferences> contextProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.userProvider = userProvider;
    this.baseProvider = baseProvider;
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NoticeView get() {
    return provideInstance(module, preferencesProvider, userProvider, baseProvider, configProvider, contextProvider);
  }

  public static NoticeView provideInstance(AppModule module, Provider<HttpClient> preferencesProvider,
      Provider<EventDispatcher> userProvider, Provider<AppDataCache> baseProvider,
      Provider<MessageHandler> configProvider, Provider<AppPreferences> contextProvider) {
    // The Providers are resolved here, left to right, and only when a NoticeView is requested, not
    // at construction. The argument order must match provideLoginPresenter: HttpClient,
    // EventDispatcher, AppDataCache, MessageHandler, AppPreferences.
    return proxyProvideNoticeView(module, preferencesProvider.get(), userProvider.get(), baseProvider.get(), configProvider.get(), contextProvider.get());
  }

  /**
   * create only stores the references; it resolves none of the Providers.
   */
  public static ArticleModelFactory create(AppModule module, Provider<HttpClient> preferencesProvider,
      Provider<EventDispatcher> userProvider, Provider<AppDataCache> baseProvider,
      Provider<MessageHandler> configProvider, Provider<AppPreferences> contextProvider) {
    return new ArticleModelFactory(module, preferencesProvider, userProvider, baseProvider, configProvider, contextProvider);
  }

  public static NoticeView proxyProvideNoticeView(AppModule instance, HttpClient preferences,
      EventDispatcher user, AppDataCache base, MessageHandler config, AppPreferences context) {
    // A null from provideLoginPresenter becomes a NullPointerException with this message at
    // injection time.
    return Preconditions.checkNotNull(instance.provideLoginPresenter(preferences, user, base, config, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
