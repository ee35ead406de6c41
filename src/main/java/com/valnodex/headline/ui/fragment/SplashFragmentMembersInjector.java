/*
 * Supplies a SplashFragment with its dependencies from seven providers stored at construction,
 * through Dagger's MembersInjector interface. inject writes the five fragment-wide fields via
 * BaseFragmentInjector and then five SplashFragment fields via the static setters here.
 * preferencesProvider, dataCacheProvider and navigatorProvider each feed one base field and one
 * SplashFragment field, so each is called twice per injection. adProvider and
 * messageHandlerProvider feed only the fragment's own fields.
 */
package com.valnodex.headline.ui.fragment;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.ProfileView;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SplashFragmentMembersInjector implements MembersInjector<SplashFragment> {
  private final Provider<ProfileView> presenterProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<AppDataCache> dataCacheProvider;

  private final Provider<ImageLoader> libraryProvider;

  private final Provider<MessageHandler> messageHandlerProvider;

  /**
   * Provides the HttpClient that setAd stores into the fragment's httpClient field.
   */
  private final Provider<HttpClient> adProvider;

  /**
   * Providers are stored as given, and nothing is resolved until inject.
   */
  public SplashFragmentMembersInjector(
      Provider<ProfileView> presenterProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<AppDataCache> dataCacheProvider,
      Provider<ImageLoader> libraryProvider,
      Provider<MessageHandler> messageHandlerProvider,
      Provider<HttpClient> adProvider) {
    this.presenterProvider = presenterProvider;
    this.navigatorProvider = navigatorProvider;
    this.preferencesProvider = preferencesProvider;
    this.dataCacheProvider = dataCacheProvider;
    this.libraryProvider = libraryProvider;
    this.messageHandlerProvider = messageHandlerProvider;
    this.adProvider = adProvider;
  }

  public static MembersInjector<SplashFragment> create(
      Provider<ProfileView> presenterProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<AppDataCache> dataCacheProvider,
      Provider<ImageLoader> libraryProvider,
      Provider<MessageHandler> messageHandlerProvider,
      Provider<HttpClient> adProvider) {
    return new SplashFragmentMembersInjector(
        presenterProvider,
        navigatorProvider,
        preferencesProvider,
        dataCacheProvider,
        libraryProvider,
        messageHandlerProvider,
        adProvider);
  }

  /**
   * Dagger's entry point; it only forwards to inject.
   */
  @Override
  public void injectMembers(SplashFragment instance) {
    inject(instance);
  }

  /**
   * No value is cached between calls, so every injection asks each provider again. A provider that
   * throws leaves the fragment with only the fields written before it.
   */
  public void inject(SplashFragment instance) {
    BaseFragmentInjector.injectActivityCtrler(instance, presenterProvider.get());
    BaseFragmentInjector.injectRouter(instance, navigatorProvider.get());
    BaseFragmentInjector.injectConfig(instance, preferencesProvider.get());
    BaseFragmentInjector.injectCache(instance, dataCacheProvider.get());
    BaseFragmentInjector.injectImageLoader(instance, libraryProvider.get());
    setPresenter(instance, messageHandlerProvider.get());
    setSettings(instance, preferencesProvider.get());
    setDataStore(instance, dataCacheProvider.get());
    setAd(instance, adProvider.get());
    setLinkNavigator(instance, navigatorProvider.get());
  }

  public static void setPresenter(SplashFragment instance, MessageHandler presenter) {
    instance.presenter = presenter;
  }

  public static void setSettings(SplashFragment instance, AppPreferences settings) {
    instance.settings = settings;
  }

  public static void setDataStore(SplashFragment instance, AppDataCache dataStore) {
    instance.dataStore = dataStore;
  }

  /**
   * The setter's name and the field it writes differ: it stores the HttpClient in httpClient.
   */
  public static void setAd(SplashFragment instance, HttpClient httpClient) {
    instance.httpClient = httpClient;
  }

  public static void setLinkNavigator(SplashFragment instance, Navigator linkNavigator) {
    instance.linkNavigator = linkNavigator;
  }
}
