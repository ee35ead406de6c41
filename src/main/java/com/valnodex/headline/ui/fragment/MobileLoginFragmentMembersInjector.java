/*
 * Fills a MobileLoginFragment from seven providers. injectMembers delegates to injectFragment,
 * which makes the five shared BaseFragmentInjector calls and then sets four fragment fields
 * through static setters. Two of those fragment fields, router and userManager, come from
 * providers that already served the base injections. They are fetched again, so each is the same
 * object as its base counterpart only if the provider returns a single instance.
 */
package com.valnodex.headline.ui.fragment;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.ActivityView;
import com.valnodex.headline.ui.contract.ProfileView;
import com.valnodex.headline.ui.contract.RegisterView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MobileLoginFragmentMembersInjector implements MembersInjector<MobileLoginFragment> {
  private final Provider<ProfileView> uiPresenterProvider;

  private final Provider<Navigator> basePresenterProvider;

  private final Provider<AppPreferences> baseHelperProvider;

  private final Provider<AppDataCache> baseEventProvider;

  private final Provider<ImageLoader> libraryClientProvider;

  /**
   * loginPresenterProvider and registerNavigatorProvider are the only two providers not shared
   * with the base injections; they supply loginPresenter and authPresenter.
   */
  private final Provider<RegisterView> loginPresenterProvider;

  private final Provider<ActivityView> registerNavigatorProvider;

  public MobileLoginFragmentMembersInjector(
      Provider<ProfileView> uiPresenterProvider,
      Provider<Navigator> basePresenterProvider,
      Provider<AppPreferences> baseHelperProvider,
      Provider<AppDataCache> baseEventProvider,
      Provider<ImageLoader> libraryClientProvider,
      Provider<RegisterView> loginPresenterProvider,
      Provider<ActivityView> registerNavigatorProvider) {
    this.uiPresenterProvider = uiPresenterProvider;
    this.basePresenterProvider = basePresenterProvider;
    this.baseHelperProvider = baseHelperProvider;
    this.baseEventProvider = baseEventProvider;
    this.libraryClientProvider = libraryClientProvider;
    this.loginPresenterProvider = loginPresenterProvider;
    this.registerNavigatorProvider = registerNavigatorProvider;
  }

  /**
   * Forwards all seven providers, unchanged and in the constructor's order, to a new injector.
   */
  public static MembersInjector<MobileLoginFragment> create(
      Provider<ProfileView> uiPresenterProvider,
      Provider<Navigator> basePresenterProvider,
      Provider<AppPreferences> baseHelperProvider,
      Provider<AppDataCache> baseEventProvider,
      Provider<ImageLoader> libraryClientProvider,
      Provider<RegisterView> loginPresenterProvider,
      Provider<ActivityView> registerNavigatorProvider) {
    return new MobileLoginFragmentMembersInjector(
        uiPresenterProvider,
        basePresenterProvider,
        baseHelperProvider,
        baseEventProvider,
        libraryClientProvider,
        loginPresenterProvider,
        registerNavigatorProvider);
  }

  @Override
  public void injectMembers(MobileLoginFragment instance) {
    injectFragment(instance);
  }

  /**
   * Base injections run first, then the two presenters, then router and userManager. A throwing
   * get() aborts the rest of the sequence and leaves later fields at their previous values.
   */
  public void injectFragment(MobileLoginFragment instance) {
    BaseFragmentInjector.injectActivityCtrler(instance, uiPresenterProvider.get());
    BaseFragmentInjector.injectRouter(instance, basePresenterProvider.get());
    BaseFragmentInjector.injectConfig(instance, baseHelperProvider.get());
    BaseFragmentInjector.injectCache(instance, baseEventProvider.get());
    BaseFragmentInjector.injectImageLoader(instance, libraryClientProvider.get());
    // A RegisterView is stored in the field named loginPresenter, and the next line stores an
    // ActivityView in authPresenter; the field types decide which provider feeds which.
    injectLoginPresenter(instance, loginPresenterProvider.get());
    injectAuthPresenter(instance, registerNavigatorProvider.get());
    // basePresenterProvider is called for the second time here, giving router its own get()
    // result.
    injectRouter(instance, basePresenterProvider.get());
    // baseEventProvider is likewise queried a second time, so userManager may be a different
    // instance from the one given to injectCache.
    injectUserManager(instance, baseEventProvider.get());
  }

  /**
   * The static setters assign without any null check, letting a caller set one field without
   * building the whole injector.
   */
  public static void injectLoginPresenter(
      MobileLoginFragment instance, RegisterView loginPresenter) {
    instance.loginPresenter = loginPresenter;
  }

  public static void injectAuthPresenter(MobileLoginFragment instance, ActivityView authPresenter) {
    instance.authPresenter = authPresenter;
  }

  public static void injectRouter(MobileLoginFragment instance, Navigator router) {
    instance.router = router;
  }

  public static void injectUserManager(MobileLoginFragment instance, AppDataCache userManager) {
    instance.userManager = userManager;
  }
}
