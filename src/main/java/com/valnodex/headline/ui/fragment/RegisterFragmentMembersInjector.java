/*
 * Fills a RegisterFragment from seven providers. injectMembers calls injectFragment, which makes
 * five BaseFragmentInjector calls and then sets timeStore, presenter, handler and dataHelper
 * through static setters. timeStore and dataHelper reuse the AppPreferences and AppDataCache
 * providers already asked for injectConfig and injectCache. Each assignment calls get() anew, so
 * those pairs are one object only under single-instance providers.
 */
package com.valnodex.headline.ui.fragment;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.CategoryView;
import com.valnodex.headline.ui.contract.ProfileView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterFragmentMembersInjector implements MembersInjector<RegisterFragment> {
  private final Provider<ProfileView> uiPresenterProvider;

  private final Provider<Navigator> basePresenterProvider;

  private final Provider<AppPreferences> baseHelperProvider;

  private final Provider<AppDataCache> baseEventProvider;

  private final Provider<ImageLoader> libraryClientProvider;

  /**
   * registerPresenterProvider and cacheProvider are the two providers not shared with the base
   * injections. They supply the CategoryView presenter and the MessageHandler handler.
   */
  private final Provider<CategoryView> registerPresenterProvider;

  private final Provider<MessageHandler> cacheProvider;

  public RegisterFragmentMembersInjector(
      Provider<ProfileView> uiPresenterProvider,
      Provider<Navigator> basePresenterProvider,
      Provider<AppPreferences> baseHelperProvider,
      Provider<AppDataCache> baseEventProvider,
      Provider<ImageLoader> libraryClientProvider,
      Provider<CategoryView> registerPresenterProvider,
      Provider<MessageHandler> cacheProvider) {
    this.uiPresenterProvider = uiPresenterProvider;
    this.basePresenterProvider = basePresenterProvider;
    this.baseHelperProvider = baseHelperProvider;
    this.baseEventProvider = baseEventProvider;
    this.libraryClientProvider = libraryClientProvider;
    this.registerPresenterProvider = registerPresenterProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Forwards all seven providers unchanged and in constructor order.
   */
  public static MembersInjector<RegisterFragment> create(
      Provider<ProfileView> uiPresenterProvider,
      Provider<Navigator> basePresenterProvider,
      Provider<AppPreferences> baseHelperProvider,
      Provider<AppDataCache> baseEventProvider,
      Provider<ImageLoader> libraryClientProvider,
      Provider<CategoryView> registerPresenterProvider,
      Provider<MessageHandler> cacheProvider) {
    return new RegisterFragmentMembersInjector(
        uiPresenterProvider,
        basePresenterProvider,
        baseHelperProvider,
        baseEventProvider,
        libraryClientProvider,
        registerPresenterProvider,
        cacheProvider);
  }

  @Override
  public void injectMembers(RegisterFragment instance) {
    injectFragment(instance);
  }

  /**
   * The five base injections run first, then the four fragment fields in the order listed. Any
   * exception from a get() call skips every later assignment.
   */
  public void injectFragment(RegisterFragment instance) {
    BaseFragmentInjector.injectActivityCtrler(instance, uiPresenterProvider.get());
    BaseFragmentInjector.injectRouter(instance, basePresenterProvider.get());
    BaseFragmentInjector.injectConfig(instance, baseHelperProvider.get());
    BaseFragmentInjector.injectCache(instance, baseEventProvider.get());
    BaseFragmentInjector.injectImageLoader(instance, libraryClientProvider.get());
    // Second request to baseHelperProvider. timeStore gets its own result, which may differ from
    // the instance given to injectConfig.
    injectTimeStore(instance, baseHelperProvider.get());
    injectPresenter(instance, registerPresenterProvider.get());
    injectHandler(instance, cacheProvider.get());
    // Second request to baseEventProvider for dataHelper; same sharing rule as timeStore.
    injectDataHelper(instance, baseEventProvider.get());
  }

  /**
   * Static setters write the argument straight into the field with no null check, so one field can
   * be set without an injector.
   */
  public static void injectTimeStore(RegisterFragment instance, AppPreferences timeStore) {
    instance.timeStore = timeStore;
  }

  public static void injectPresenter(RegisterFragment instance, CategoryView presenter) {
    instance.presenter = presenter;
  }

  public static void injectHandler(RegisterFragment instance, MessageHandler handler) {
    instance.handler = handler;
  }

  public static void injectDataHelper(RegisterFragment instance, AppDataCache dataHelper) {
    instance.dataHelper = dataHelper;
  }
}
