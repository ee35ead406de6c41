/*
 * Fills the shared base-activity fields of a SplashActivity from seven providers given at
 * construction. Building the object through the constructor or create just stores the providers.
 * injectMembers then calls injectSplashActivity. That method fetches one value from each provider
 * and passes it to the matching static setter on BaseActivityInjector, in a fixed order.
 */
package com.valnodex.headline.ui.activity;

import android.support.v4.app.Fragment;

import com.ralreza.library.app.ActivityStack;
import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.ActionManager;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.base.BaseActivityInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SplashActivityMembersInjector implements MembersInjector<SplashActivity> {
  /**
   * Stored as a Provider, so the value is looked up on each injection rather than once when this
   * object is built.
   */
  private final Provider<ActivityStack> libraryComponent;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector;

  private final Provider<Navigator> baseComponent;

  private final Provider<ImageLoader> cacheComponent;

  private final Provider<HttpClient> repository;

  private final Provider<AppDataCache> navigator;

  private final Provider<ActionManager> presenterHelper;

  public SplashActivityMembersInjector(
      Provider<ActivityStack> libraryComponent,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector,
      Provider<Navigator> baseComponent,
      Provider<ImageLoader> cacheComponent,
      Provider<HttpClient> repository,
      Provider<AppDataCache> navigator,
      Provider<ActionManager> presenterHelper) {
    this.libraryComponent = libraryComponent;
    this.fragmentInjector = fragmentInjector;
    this.baseComponent = baseComponent;
    this.cacheComponent = cacheComponent;
    this.repository = repository;
    this.navigator = navigator;
    this.presenterHelper = presenterHelper;
  }

  /**
   * Same as the constructor. Since each provider parameter has its own type, mixing up the
   * argument order is caught at compile time.
   */
  public static MembersInjector<SplashActivity> create(
      Provider<ActivityStack> libraryComponent,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector,
      Provider<Navigator> baseComponent,
      Provider<ImageLoader> cacheComponent,
      Provider<HttpClient> repository,
      Provider<AppDataCache> navigator,
      Provider<ActionManager> presenterHelper) {
    return new SplashActivityMembersInjector(
        libraryComponent, fragmentInjector, baseComponent, cacheComponent, repository, navigator,
            presenterHelper);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Forwards to injectSplashActivity, which holds all the injection steps.
    injectSplashActivity(instance);
  }

  public void injectSplashActivity(SplashActivity instance) {
    // Setters take values in this order, each from one provider: repository goes to
    // injectAppContext and navigator to injectCache. Each injection calls every get() exactly
    // once.
    BaseActivityInjector.injectActivityStack(instance, libraryComponent.get());
    BaseActivityInjector.injectFragmentInjector(instance, fragmentInjector.get());
    BaseActivityInjector.injectRouter(instance, baseComponent.get());
    BaseActivityInjector.injectImageLoader(instance, cacheComponent.get());
    BaseActivityInjector.injectAppContext(instance, repository.get());
    BaseActivityInjector.injectCache(instance, navigator.get());
    BaseActivityInjector.injectLifecycleTracker(instance, presenterHelper.get());
  }
}
