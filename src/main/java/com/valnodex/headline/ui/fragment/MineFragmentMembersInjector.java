/*
 * Fills a MineFragment from ten providers that the constructor stores and injectFragment reads.
 * injectMembers hands off to injectFragment, which makes five BaseFragmentInjector calls and then
 * sets eight fragment fields through the static setters below, in a fixed order. The Navigator,
 * AppPreferences and AppDataCache providers each feed both a base injection and a fragment field.
 * Because every assignment calls get() anew, whether the paired values are one object depends on
 * each provider's scope.
 */
package com.valnodex.headline.ui.fragment;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.ActionManager;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.prefs.SharedPrefs;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.LoginView;
import com.valnodex.headline.ui.contract.ProfileView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineFragmentMembersInjector implements MembersInjector<MineFragment> {
  private final Provider<ProfileView> uiPresenterProvider;

  private final Provider<Navigator> basePresenterProvider;

  private final Provider<AppPreferences> baseHelperProvider;

  private final Provider<AppDataCache> baseEventProvider;

  private final Provider<ImageLoader> libraryClientProvider;

  private final Provider<LoginView> uiNavigatorProvider;

  private final Provider<EventDispatcher> dataRepositoryProvider;

  /**
   * Of the ten providers, settingsProvider, cacheProvider and accountProvider are the three used
   * only by this fragment's own setters; they feed preferences, disposer and redPacketHelper.
   */
  private final Provider<SharedPrefs> settingsProvider;

  private final Provider<MessageHandler> cacheProvider;

  private final Provider<ActionManager> accountProvider;

  public MineFragmentMembersInjector(
      Provider<ProfileView> uiPresenterProvider,
      Provider<Navigator> basePresenterProvider,
      Provider<AppPreferences> baseHelperProvider,
      Provider<AppDataCache> baseEventProvider,
      Provider<ImageLoader> libraryClientProvider,
      Provider<LoginView> uiNavigatorProvider,
      Provider<EventDispatcher> dataRepositoryProvider,
      Provider<SharedPrefs> settingsProvider,
      Provider<MessageHandler> cacheProvider,
      Provider<ActionManager> accountProvider) {
    this.uiPresenterProvider = uiPresenterProvider;
    this.basePresenterProvider = basePresenterProvider;
    this.baseHelperProvider = baseHelperProvider;
    this.baseEventProvider = baseEventProvider;
    this.libraryClientProvider = libraryClientProvider;
    this.uiNavigatorProvider = uiNavigatorProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.settingsProvider = settingsProvider;
    this.cacheProvider = cacheProvider;
    this.accountProvider = accountProvider;
  }

  /**
   * Static factory that forwards its ten providers unchanged and in constructor order. Since every
   * parameter type differs, a misplaced argument fails to compile rather than landing in the wrong
   * field.
   */
  public static MembersInjector<MineFragment> create(
      Provider<ProfileView> uiPresenterProvider,
      Provider<Navigator> basePresenterProvider,
      Provider<AppPreferences> baseHelperProvider,
      Provider<AppDataCache> baseEventProvider,
      Provider<ImageLoader> libraryClientProvider,
      Provider<LoginView> uiNavigatorProvider,
      Provider<EventDispatcher> dataRepositoryProvider,
      Provider<SharedPrefs> settingsProvider,
      Provider<MessageHandler> cacheProvider,
      Provider<ActionManager> accountProvider) {
    return new MineFragmentMembersInjector(
        uiPresenterProvider,
        basePresenterProvider,
        baseHelperProvider,
        baseEventProvider,
        libraryClientProvider,
        uiNavigatorProvider,
        dataRepositoryProvider,
        settingsProvider,
        cacheProvider,
        accountProvider);
  }

  @Override
  public void injectMembers(MineFragment instance) {
    injectFragment(instance);
  }

  /**
   * Runs the five base injections first, then the fragment's own fields. An exception from any
   * get() call stops the sequence, so fields after the failing step stay unassigned.
   */
  public void injectFragment(MineFragment instance) {
    BaseFragmentInjector.injectActivityCtrler(instance, uiPresenterProvider.get());
    BaseFragmentInjector.injectRouter(instance, basePresenterProvider.get());
    BaseFragmentInjector.injectConfig(instance, baseHelperProvider.get());
    BaseFragmentInjector.injectCache(instance, baseEventProvider.get());
    BaseFragmentInjector.injectImageLoader(instance, libraryClientProvider.get());
    // Second request to baseEventProvider. accountManager holds whatever this call returns, which
    // may or may not be the instance passed to injectCache above.
    injectAccountManager(instance, baseEventProvider.get());
    // Same case for basePresenterProvider. The fragment's router and the base router injection are
    // separate get() results.
    injectRouter(instance, basePresenterProvider.get());
    injectPresenter(instance, uiNavigatorProvider.get());
    // baseHelperProvider is asked again for baseHelper after already supplying injectConfig, so
    // the two references share an object only under a scoped provider.
    injectBaseHelper(instance, baseHelperProvider.get());
    injectEventBus(instance, dataRepositoryProvider.get());
    injectPreferences(instance, settingsProvider.get());
    injectDisposer(instance, cacheProvider.get());
    // Last step. redPacketHelper is filled from accountProvider, and a failure in any earlier
    // get() leaves it unset.
    injectRedPacketHelper(instance, accountProvider.get());
  }

  /**
   * Each static setter writes its argument directly into the matching MineFragment field without
   * checks. Tests or other code can use them to set one field alone.
   */
  public static void injectAccountManager(MineFragment instance, AppDataCache accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectRouter(MineFragment instance, Navigator router) {
    instance.router = router;
  }

  public static void injectPresenter(MineFragment instance, LoginView presenter) {
    instance.presenter = presenter;
  }

  public static void injectBaseHelper(MineFragment instance, AppPreferences baseHelper) {
    instance.baseHelper = baseHelper;
  }

  public static void injectEventBus(MineFragment instance, EventDispatcher eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectPreferences(MineFragment instance, SharedPrefs preferences) {
    instance.preferences = preferences;
  }

  public static void injectDisposer(MineFragment instance, MessageHandler disposer) {
    instance.disposer = disposer;
  }

  public static void injectRedPacketHelper(MineFragment instance, ActionManager redPacketHelper) {
    instance.redPacketHelper = redPacketHelper;
  }
}
