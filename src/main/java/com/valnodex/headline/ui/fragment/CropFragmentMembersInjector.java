/*
 * Fills a CropFragment's dependencies from six providers. injectFields sets the shared fragment
 * fields through BaseFragmentInjector, then stores the EventDispatcher in the fragment's
 * cropPresenter field. injectMembers and create only forward to injectFields and to the
 * constructor.
 */
package com.valnodex.headline.ui.fragment;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.ProfileView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CropFragmentMembersInjector implements MembersInjector<CropFragment> {
  private final Provider<ProfileView> profileViewProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<AppDataCache> appDataCacheProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  /**
   * Supplies the only dependency specific to CropFragment.
   */
  private final Provider<EventDispatcher> eventDispatcherProvider;

  /**
   * Keeps the providers; nothing is fetched until injectFields runs.
   */
  public CropFragmentMembersInjector(
      Provider<ProfileView> profileViewProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<AppDataCache> appDataCacheProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<EventDispatcher> eventDispatcherProvider) {
    this.profileViewProvider = profileViewProvider;
    this.navigatorProvider = navigatorProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.appDataCacheProvider = appDataCacheProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
  }

  @Override
  public void injectMembers(CropFragment instance) {
    injectFields(instance);
  }

  public static MembersInjector<CropFragment> create(
      Provider<ProfileView> profileViewProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<AppDataCache> appDataCacheProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<EventDispatcher> eventDispatcherProvider) {
    return new CropFragmentMembersInjector(profileViewProvider, navigatorProvider, appPreferencesProvider,
        appDataCacheProvider, imageLoaderProvider, eventDispatcherProvider);
  }

  /**
   * Each of the six providers is asked exactly once per injection.
   */
  public void injectFields(CropFragment instance) {
    BaseFragmentInjector.injectActivityCtrler(instance, profileViewProvider.get());
    BaseFragmentInjector.injectRouter(instance, navigatorProvider.get());
    BaseFragmentInjector.injectConfig(instance, appPreferencesProvider.get());
    BaseFragmentInjector.injectCache(instance, appDataCacheProvider.get());
    BaseFragmentInjector.injectImageLoader(instance, imageLoaderProvider.get());
    setArticleStore(instance, eventDispatcherProvider.get());
  }

  /**
   * Writes the EventDispatcher into cropPresenter and touches no other field.
   */
  public static void setArticleStore(CropFragment instance, EventDispatcher articleStore) {
    instance.cropPresenter = articleStore;
  }
}
