/*
 * Fills the seven @Inject fields of a BaseActivity from Dagger providers. The constructor and
 * create only store the providers. Each injectMembers call asks every provider for a value and
 * writes it into the matching field through the static inject methods, in the order the fields are
 * declared. The static methods assign one field each and can also be called on their own; they
 * reach the package-private fields directly, which works because the class is in the same package
 * as BaseActivity.
 */
package com.valnodex.headline.ui.base;

import android.support.v4.app.Fragment;

import com.ralreza.library.app.ActivityStack;
import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.ActionManager;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.net.HttpClient;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BaseActivityInjector
    implements MembersInjector<BaseActivity> {
  private final Provider<ActivityStack> activityStack;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector;

  private final Provider<Navigator> router;

  private final Provider<ImageLoader> imageLoader;

  private final Provider<HttpClient> appContext;

  private final Provider<AppDataCache> cache;

  private final Provider<ActionManager> lifecycleTracker;

  /**
   * Providers are kept rather than resolved, so each injection gets whatever the provider returns
   * at that moment: a new instance or a shared one, depending on its scope.
   */
  public BaseActivityInjector(
      Provider<ActivityStack> activityStack,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector,
      Provider<Navigator> router,
      Provider<ImageLoader> imageLoader,
      Provider<HttpClient> appContext,
      Provider<AppDataCache> cache,
      Provider<ActionManager> lifecycleTracker) {
    this.activityStack = activityStack;
    this.fragmentInjector = fragmentInjector;
    this.router = router;
    this.imageLoader = imageLoader;
    this.appContext = appContext;
    this.cache = cache;
    this.lifecycleTracker = lifecycleTracker;
  }

  /**
   * Static factory taking the same providers in the same order as the constructor; the order
   * matters because several parameters are only told apart by position.
   */
  public static MembersInjector<BaseActivity>
      create(
          Provider<ActivityStack> activityStack,
          Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector,
          Provider<Navigator> router,
          Provider<ImageLoader> imageLoader,
          Provider<HttpClient> appContext,
          Provider<AppDataCache> cache,
          Provider<ActionManager> lifecycleTracker) {
    return new BaseActivityInjector(
        activityStack,
        fragmentInjector,
        router,
        imageLoader,
        appContext,
        cache,
        lifecycleTracker);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Each provider's get is called once per injection; no null check is made, so a null from a
    // provider is stored as it is.
    injectActivityStack(instance, activityStack.get());
    injectFragmentInjector(instance, fragmentInjector.get());
    injectRouter(instance, router.get());
    injectImageLoader(instance, imageLoader.get());
    injectAppContext(instance, appContext.get());
    injectCache(instance, cache.get());
    injectLifecycleTracker(instance, lifecycleTracker.get());
  }

  /**
   * Overwrites the field unconditionally, so calling it after injection replaces the stack that
   * onCreate registered with.
   */
  public static void injectActivityStack(BaseActivity instance, ActivityStack activityStack) {
    instance.activityStack = activityStack;
  }

  public static void injectFragmentInjector(
      BaseActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }

  public static void injectRouter(BaseActivity instance, Navigator router) {
    instance.router = router;
  }

  public static void injectImageLoader(BaseActivity instance, ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectAppContext(BaseActivity instance, HttpClient appContext) {
    instance.appContext = appContext;
  }

  public static void injectCache(BaseActivity instance, AppDataCache cache) {
    instance.cache = cache;
  }

  public static void injectLifecycleTracker(BaseActivity instance, ActionManager lifecycleTracker) {
    instance.lifecycleTracker = lifecycleTracker;
  }
}
