/*
 * Fills an OAuthFragment from six providers. injectMembers delegates to injectFragment, which
 * makes the five shared BaseFragmentInjector calls and then sets navigator and presenter.
 * navigator takes a fresh get() from the same Navigator provider that served injectRouter, so the
 * two match only if that provider returns one instance. presenter is filled from the one provider
 * unique to this fragment.
 */
package com.valnodex.headline.ui.fragment;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.ActivityView;
import com.valnodex.headline.ui.contract.ProfileView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OAuthFragmentMembersInjector implements MembersInjector<OAuthFragment> {
  private final Provider<ProfileView> uiPresenterProvider;

  private final Provider<Navigator> basePresenterProvider;

  private final Provider<AppPreferences> baseHelperProvider;

  private final Provider<AppDataCache> baseEventProvider;

  private final Provider<ImageLoader> libraryClientProvider;

  /**
   * Supplies the ActivityView for the presenter field and is not used by any base injection.
   */
  private final Provider<ActivityView> oAuthNavigatorProvider;

  public OAuthFragmentMembersInjector(
      Provider<ProfileView> uiPresenterProvider,
      Provider<Navigator> basePresenterProvider,
      Provider<AppPreferences> baseHelperProvider,
      Provider<AppDataCache> baseEventProvider,
      Provider<ImageLoader> libraryClientProvider,
      Provider<ActivityView> oAuthNavigatorProvider) {
    this.uiPresenterProvider = uiPresenterProvider;
    this.basePresenterProvider = basePresenterProvider;
    this.baseHelperProvider = baseHelperProvider;
    this.baseEventProvider = baseEventProvider;
    this.libraryClientProvider = libraryClientProvider;
    this.oAuthNavigatorProvider = oAuthNavigatorProvider;
  }

  /**
   * Static factory that forwards its six providers, in constructor order, to a new injector.
   */
  public static MembersInjector<OAuthFragment> create(
      Provider<ProfileView> uiPresenterProvider,
      Provider<Navigator> basePresenterProvider,
      Provider<AppPreferences> baseHelperProvider,
      Provider<AppDataCache> baseEventProvider,
      Provider<ImageLoader> libraryClientProvider,
      Provider<ActivityView> oAuthNavigatorProvider) {
    return new OAuthFragmentMembersInjector(
        uiPresenterProvider,
        basePresenterProvider,
        baseHelperProvider,
        baseEventProvider,
        libraryClientProvider,
        oAuthNavigatorProvider);
  }

  @Override
  public void injectMembers(OAuthFragment instance) {
    injectFragment(instance);
  }

  /**
   * Here navigator is assigned before presenter. Any get() failure stops the sequence, so
   * presenter stays unset if anything before it throws.
   */
  public void injectFragment(OAuthFragment instance) {
    BaseFragmentInjector.injectActivityCtrler(instance, uiPresenterProvider.get());
    BaseFragmentInjector.injectRouter(instance, basePresenterProvider.get());
    BaseFragmentInjector.injectConfig(instance, baseHelperProvider.get());
    BaseFragmentInjector.injectCache(instance, baseEventProvider.get());
    BaseFragmentInjector.injectImageLoader(instance, libraryClientProvider.get());
    // Second request to basePresenterProvider; the result is a separate get() from the one passed
    // to injectRouter.
    injectNavigator(instance, basePresenterProvider.get());
    injectPresenter(instance, oAuthNavigatorProvider.get());
  }

  /**
   * Static setters that write the given value without null checks, usable without building an
   * injector.
   */
  public static void injectNavigator(OAuthFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectPresenter(OAuthFragment instance, ActivityView presenter) {
    instance.presenter = presenter;
  }
}
