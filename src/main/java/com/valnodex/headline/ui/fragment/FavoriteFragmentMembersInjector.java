/*
 * Fills a FavoriteFragment with only the shared fragment fields, which are fetched from five
 * providers and set through BaseFragmentInjector. injectMembers forwards to injectFields, and
 * create is the static form of the constructor.
 */
package com.valnodex.headline.ui.fragment;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.ProfileView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoriteFragmentMembersInjector implements MembersInjector<FavoriteFragment> {
  private final Provider<ProfileView> profileViewProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<AppDataCache> appDataCacheProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  /**
   * Holds the providers without calling them, so each injection fetches fresh values.
   */
  public FavoriteFragmentMembersInjector(
      Provider<ProfileView> profileViewProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<AppDataCache> appDataCacheProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    this.profileViewProvider = profileViewProvider;
    this.navigatorProvider = navigatorProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.appDataCacheProvider = appDataCacheProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(FavoriteFragment instance) {
    injectFields(instance);
  }

  public static MembersInjector<FavoriteFragment> create(
      Provider<ProfileView> profileViewProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<AppDataCache> appDataCacheProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    return new FavoriteFragmentMembersInjector(profileViewProvider, navigatorProvider, appPreferencesProvider,
        appDataCacheProvider, imageLoaderProvider);
  }

  /**
   * Each provider is asked once, in the same order the other fragment injectors use for their
   * shared fields.
   */
  public void injectFields(FavoriteFragment instance) {
    BaseFragmentInjector.injectActivityCtrler(instance, profileViewProvider.get());
    BaseFragmentInjector.injectRouter(instance, navigatorProvider.get());
    BaseFragmentInjector.injectConfig(instance, appPreferencesProvider.get());
    BaseFragmentInjector.injectCache(instance, appDataCacheProvider.get());
    BaseFragmentInjector.injectImageLoader(instance, imageLoaderProvider.get());
  }
}
