/*
 * Fills a BindPhoneFragment's dependencies from seven providers. injectFields sets the shared
 * fragment fields through BaseFragmentInjector, then four of the fragment's own fields through the
 * static setters below. The app preferences and data cache providers are each called twice, once
 * for the shared field and once for the fragment's own. The two fields receive whatever each get()
 * returns.
 */
package com.valnodex.headline.ui.fragment;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.ProfileView;
import com.valnodex.headline.ui.contract.SearchView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BindPhoneFragmentMembersInjector implements MembersInjector<BindPhoneFragment> {
  private final Provider<ProfileView> profileViewProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<AppDataCache> appDataCacheProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  /**
   * Supplies the SearchView that is stored in bindPhonePresenter.
   */
  private final Provider<SearchView> searchViewProvider;

  /**
   * Supplies the MessageHandler that is stored in countdownHandler.
   */
  private final Provider<MessageHandler> messageHandlerProvider;

  /**
   * Stores the providers only; values are fetched during injectFields.
   */
  public BindPhoneFragmentMembersInjector(
      Provider<ProfileView> profileViewProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<AppDataCache> appDataCacheProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<SearchView> searchViewProvider,
      Provider<MessageHandler> messageHandlerProvider) {
    this.profileViewProvider = profileViewProvider;
    this.navigatorProvider = navigatorProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.appDataCacheProvider = appDataCacheProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.searchViewProvider = searchViewProvider;
    this.messageHandlerProvider = messageHandlerProvider;
  }

  /**
   * Forwards to injectFields.
   */
  @Override
  public void injectMembers(BindPhoneFragment instance) {
    injectFields(instance);
  }

  /**
   * Builds the same object as the constructor, returned through the MembersInjector interface.
   */
  public static MembersInjector<BindPhoneFragment> create(
      Provider<ProfileView> profileViewProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<AppDataCache> appDataCacheProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<SearchView> searchViewProvider,
      Provider<MessageHandler> messageHandlerProvider) {
    return new BindPhoneFragmentMembersInjector(
        profileViewProvider, navigatorProvider, appPreferencesProvider, appDataCacheProvider, imageLoaderProvider,
        searchViewProvider, messageHandlerProvider);
  }

  /**
   * Each line is an independent assignment, so the order only decides when each provider's get()
   * is called.
   */
  public void injectFields(BindPhoneFragment instance) {
    BaseFragmentInjector.injectActivityCtrler(instance, profileViewProvider.get());
    BaseFragmentInjector.injectRouter(instance, navigatorProvider.get());
    BaseFragmentInjector.injectConfig(instance, appPreferencesProvider.get());
    BaseFragmentInjector.injectCache(instance, appDataCacheProvider.get());
    BaseFragmentInjector.injectImageLoader(instance, imageLoaderProvider.get());
    setNavigator(instance, appPreferencesProvider.get());
    setPhonePresenter(instance, searchViewProvider.get());
    setPhoneRepository(instance, messageHandlerProvider.get());
    setPreferences(instance, appDataCacheProvider.get());
  }

  /**
   * AppPreferences is stored in preferences, a field separate from the config field set by
   * BaseFragmentInjector.
   */
  public static void setNavigator(BindPhoneFragment instance, AppPreferences navigator) {
    instance.preferences = navigator;
  }

  /**
   * The SearchView goes into bindPhonePresenter.
   */
  public static void setPhonePresenter(BindPhoneFragment instance, SearchView phonePresenter) {
    instance.bindPhonePresenter = phonePresenter;
  }

  public static void setPhoneRepository(BindPhoneFragment instance,
      MessageHandler phoneRepository) {
    instance.countdownHandler = phoneRepository;
  }

  /**
   * The AppDataCache goes into userRepository, not into a field named preferences.
   */
  public static void setPreferences(BindPhoneFragment instance, AppDataCache preferences) {
    instance.userRepository = preferences;
  }
}
