/*
 * Fills an ArticleFragment's dependencies from nine providers. injectMembers forwards to
 * injectFields, which first sets the shared fragment fields through BaseFragmentInjector. It then
 * sets ArticleFragment's own eight fields through the static setters below. The navigator, app
 * preferences, data cache and image loader providers are each asked twice, once for each field.
 * Whether the two fields share one object therefore depends on what the provider returns from each
 * get().
 */
package com.valnodex.headline.ui.fragment;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.prefs.PrefsStore;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.ArticleListView;
import com.valnodex.headline.ui.contract.ProfileView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleFragmentFieldsInjector implements MembersInjector<ArticleFragment> {
  /**
   * Supplies the object passed to injectActivityCtrler.
   */
  private final Provider<ProfileView> profileViewProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<AppDataCache> appDataCacheProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<EventDispatcher> eventDispatcherProvider;

  private final Provider<ArticleListView> articleListViewProvider;

  private final Provider<PrefsStore> prefsStoreProvider;

  private final Provider<HttpClient> httpClientProvider;

  /**
   * Only stores the providers. Nothing is fetched until injectFields runs, so each injection makes
   * fresh get() calls.
   */
  public ArticleFragmentFieldsInjector(
      Provider<ProfileView> profileViewProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<AppDataCache> appDataCacheProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<EventDispatcher> eventDispatcherProvider,
      Provider<ArticleListView> articleListViewProvider,
      Provider<PrefsStore> prefsStoreProvider,
      Provider<HttpClient> httpClientProvider) {
    this.profileViewProvider = profileViewProvider;
    this.navigatorProvider = navigatorProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.appDataCacheProvider = appDataCacheProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
    this.articleListViewProvider = articleListViewProvider;
    this.prefsStoreProvider = prefsStoreProvider;
    this.httpClientProvider = httpClientProvider;
  }

  /**
   * Forwards to injectFields, which does all the work.
   */
  @Override
  public void injectMembers(ArticleFragment instance) {
    injectFields(instance);
  }

  /**
   * Builds the same object as the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<ArticleFragment> create(
      Provider<ProfileView> profileViewProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<AppDataCache> appDataCacheProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<EventDispatcher> eventDispatcherProvider,
      Provider<ArticleListView> articleListViewProvider,
      Provider<PrefsStore> prefsStoreProvider,
      Provider<HttpClient> httpClientProvider) {
    return new ArticleFragmentFieldsInjector(
        profileViewProvider, navigatorProvider, appPreferencesProvider, appDataCacheProvider, imageLoaderProvider,
        eventDispatcherProvider, articleListViewProvider, prefsStoreProvider, httpClientProvider);
  }

  /**
   * Every dependency is fetched with get() at the moment its field is set, in the order written
   * here.
   */
  public void injectFields(ArticleFragment instance) {
    BaseFragmentInjector.injectActivityCtrler(instance, profileViewProvider.get());
    BaseFragmentInjector.injectRouter(instance, navigatorProvider.get());
    BaseFragmentInjector.injectConfig(instance, appPreferencesProvider.get());
    BaseFragmentInjector.injectCache(instance, appDataCacheProvider.get());
    BaseFragmentInjector.injectImageLoader(instance, imageLoaderProvider.get());
    setArticleStore(instance, eventDispatcherProvider.get());
    // The Navigator goes into router, the same type that injectRouter receives above.
    setAccount(instance, navigatorProvider.get());
    setListPresenter(instance, articleListViewProvider.get());
    // The setter names do not follow the field types. PrefsStore goes into dataSource,
    // AppDataCache into userManager, AppPreferences into locationProvider and HttpClient into
    // analytics.
    setAdManager(instance, prefsStoreProvider.get());
    setPreferences(instance, appDataCacheProvider.get());
    setNavigator(instance, appPreferencesProvider.get());
    setImageLoader(instance, imageLoaderProvider.get());
    setAnalytics(instance, httpClientProvider.get());
  }

  /**
   * The setters are public static, so they can be called without an injector instance. Each one
   * writes exactly one field.
   */
  public static void setArticleStore(ArticleFragment instance, EventDispatcher articleStore) {
    instance.eventBus = articleStore;
  }

  public static void setAccount(ArticleFragment instance, Navigator account) {
    instance.router = account;
  }

  /**
   * The ArticleListView goes into feedLoader.
   */
  public static void setListPresenter(ArticleFragment instance, ArticleListView listPresenter) {
    instance.feedLoader = listPresenter;
  }

  public static void setAdManager(ArticleFragment instance, PrefsStore adManager) {
    instance.dataSource = adManager;
  }

  public static void setPreferences(ArticleFragment instance, AppDataCache preferences) {
    instance.userManager = preferences;
  }

  public static void setNavigator(ArticleFragment instance, AppPreferences navigator) {
    instance.locationProvider = navigator;
  }

  public static void setImageLoader(ArticleFragment instance, ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void setAnalytics(ArticleFragment instance, HttpClient analytics) {
    instance.analytics = analytics;
  }
}
