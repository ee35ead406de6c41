/*
 * Fills a ModifyPwdFragment from six providers. injectMembers calls injectFragment, which makes
 * the five shared BaseFragmentInjector calls and then sets presenter and navigator through the two
 * static setters. The navigator value is a second get() from the same Navigator provider used for
 * the base router injection. The two references coincide only if that provider returns one
 * instance.
 */
package com.valnodex.headline.ui.fragment;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.PasswordView;
import com.valnodex.headline.ui.contract.ProfileView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModifyPwdFragmentMembersInjector implements MembersInjector<ModifyPwdFragment> {
  private final Provider<ProfileView> uiPresenterProvider;

  private final Provider<Navigator> basePresenterProvider;

  private final Provider<AppPreferences> baseHelperProvider;

  private final Provider<AppDataCache> baseEventProvider;

  private final Provider<ImageLoader> libraryClientProvider;

  /**
   * The only provider not used by the base injections; it supplies the PasswordView for the
   * presenter field.
   */
  private final Provider<PasswordView> modifyPwdPresenterProvider;

  public ModifyPwdFragmentMembersInjector(
      Provider<ProfileView> uiPresenterProvider,
      Provider<Navigator> basePresenterProvider,
      Provider<AppPreferences> baseHelperProvider,
      Provider<AppDataCache> baseEventProvider,
      Provider<ImageLoader> libraryClientProvider,
      Provider<PasswordView> modifyPwdPresenterProvider) {
    this.uiPresenterProvider = uiPresenterProvider;
    this.basePresenterProvider = basePresenterProvider;
    this.baseHelperProvider = baseHelperProvider;
    this.baseEventProvider = baseEventProvider;
    this.libraryClientProvider = libraryClientProvider;
    this.modifyPwdPresenterProvider = modifyPwdPresenterProvider;
  }

  /**
   * Static factory that passes its six providers unchanged, in constructor order, to a new
   * injector.
   */
  public static MembersInjector<ModifyPwdFragment> create(
      Provider<ProfileView> uiPresenterProvider,
      Provider<Navigator> basePresenterProvider,
      Provider<AppPreferences> baseHelperProvider,
      Provider<AppDataCache> baseEventProvider,
      Provider<ImageLoader> libraryClientProvider,
      Provider<PasswordView> modifyPwdPresenterProvider) {
    return new ModifyPwdFragmentMembersInjector(
        uiPresenterProvider,
        basePresenterProvider,
        baseHelperProvider,
        baseEventProvider,
        libraryClientProvider,
        modifyPwdPresenterProvider);
  }

  @Override
  public void injectMembers(ModifyPwdFragment instance) {
    injectFragment(instance);
  }

  /**
   * Order is base injections, then presenter, then navigator. An exception from any get() call
   * propagates and skips every assignment after it.
   */
  public void injectFragment(ModifyPwdFragment instance) {
    BaseFragmentInjector.injectActivityCtrler(instance, uiPresenterProvider.get());
    BaseFragmentInjector.injectRouter(instance, basePresenterProvider.get());
    BaseFragmentInjector.injectConfig(instance, baseHelperProvider.get());
    BaseFragmentInjector.injectCache(instance, baseEventProvider.get());
    BaseFragmentInjector.injectImageLoader(instance, libraryClientProvider.get());
    injectPresenter(instance, modifyPwdPresenterProvider.get());
    // Fetches from basePresenterProvider again instead of reusing the earlier result, giving
    // navigator its own call.
    injectNavigator(instance, basePresenterProvider.get());
  }

  /**
   * Plain static setters with no null check. A null argument simply leaves the field null, and
   * they work without an injector instance.
   */
  public static void injectPresenter(ModifyPwdFragment instance, PasswordView presenter) {
    instance.presenter = presenter;
  }

  public static void injectNavigator(ModifyPwdFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
