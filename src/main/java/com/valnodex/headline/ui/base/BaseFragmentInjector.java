/*
 * Fills the five @Inject fields of a BaseFragment from Dagger providers, as BaseActivityInjector
 * does for activities. The constructor and create only store the providers. injectMembers calls
 * get on each one and writes the result through the static per-field methods, in declaration
 * order. Those static methods can also set a single field alone; they work because the fields are
 * package-private and this class shares their package.
 */
package com.valnodex.headline.ui.base;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.ui.contract.ProfileView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragmentInjector
    implements MembersInjector<BaseFragment> {
  private final Provider<ProfileView> activityCtrler;

  private final Provider<Navigator> router;

  private final Provider<AppPreferences> config;

  private final Provider<AppDataCache> cache;

  private final Provider<ImageLoader> imageLoader;

  /**
   * Providers are stored unresolved, so nothing is created until injectMembers runs.
   */
  public BaseFragmentInjector(
      Provider<ProfileView> activityCtrler,
      Provider<Navigator> router,
      Provider<AppPreferences> config,
      Provider<AppDataCache> cache,
      Provider<ImageLoader> imageLoader) {
    this.activityCtrler = activityCtrler;
    this.router = router;
    this.config = config;
    this.cache = cache;
    this.imageLoader = imageLoader;
  }

  public static MembersInjector<BaseFragment>
      create(
          Provider<ProfileView> activityCtrler,
          Provider<Navigator> router,
          Provider<AppPreferences> config,
          Provider<AppDataCache> cache,
          Provider<ImageLoader> imageLoader) {
    // The argument order must match the constructor's, since both take providers in the same
    // sequence.
    return new BaseFragmentInjector(activityCtrler, router, config, cache, imageLoader);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // get runs on each injection, so every fragment receives what the provider returns at that
    // moment: the shared instance for a scoped binding, otherwise a new one.
    injectActivityCtrler(instance, activityCtrler.get());
    injectRouter(instance, router.get());
    injectConfig(instance, config.get());
    injectCache(instance, cache.get());
    injectImageLoader(instance, imageLoader.get());
  }

  public static void injectActivityCtrler(BaseFragment instance, ProfileView activityCtrler) {
    // The ProfileView stored here is the one onViewCreated attaches to the fragment.
    instance.activityCtrler = activityCtrler;
  }

  public static void injectRouter(BaseFragment instance, Navigator router) {
    instance.router = router;
  }

  public static void injectConfig(BaseFragment instance, AppPreferences config) {
    instance.config = config;
  }

  public static void injectCache(BaseFragment instance, AppDataCache cache) {
    instance.cache = cache;
  }

  public static void injectImageLoader(BaseFragment instance, ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
