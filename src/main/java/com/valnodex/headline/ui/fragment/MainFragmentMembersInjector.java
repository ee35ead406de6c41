/*
 * Fills a MainFragment's dependency fields from seven providers held since construction. A caller
 * builds the injector with create or the constructor and then calls injectMembers, which passes
 * straight to injectFragment. That method first makes five BaseFragmentInjector calls and then
 * sets the fragment's own four fields through the static setters below. Each value comes from a
 * separate get() call, so the Navigator and AppDataCache providers are each asked twice.
 */
package com.valnodex.headline.ui.fragment;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.NoticeView;
import com.valnodex.headline.ui.contract.ProfileView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragmentMembersInjector implements MembersInjector<MainFragment> {
  /**
   * The providers are stored without being resolved, so building the injector creates no
   * dependencies; nothing is fetched until injectFragment runs.
   */
  private final Provider<ProfileView> uiPresenterProvider;

  private final Provider<Navigator> basePresenterProvider;

  private final Provider<AppPreferences> baseHelperProvider;

  private final Provider<AppDataCache> baseEventProvider;

  private final Provider<ImageLoader> libraryClientProvider;

  private final Provider<NoticeView> uiNavigatorProvider;

  private final Provider<EventDispatcher> dataRepositoryProvider;

  public MainFragmentMembersInjector(
      Provider<ProfileView> uiPresenterProvider,
      Provider<Navigator> basePresenterProvider,
      Provider<AppPreferences> baseHelperProvider,
      Provider<AppDataCache> baseEventProvider,
      Provider<ImageLoader> libraryClientProvider,
      Provider<NoticeView> uiNavigatorProvider,
      Provider<EventDispatcher> dataRepositoryProvider) {
    this.uiPresenterProvider = uiPresenterProvider;
    this.basePresenterProvider = basePresenterProvider;
    this.baseHelperProvider = baseHelperProvider;
    this.baseEventProvider = baseEventProvider;
    this.libraryClientProvider = libraryClientProvider;
    this.uiNavigatorProvider = uiNavigatorProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  /**
   * Takes the providers in exactly the constructor's order and forwards them unchanged, returning
   * the injector typed as the MembersInjector interface.
   */
  public static MembersInjector<MainFragment> create(
      Provider<ProfileView> uiPresenterProvider,
      Provider<Navigator> basePresenterProvider,
      Provider<AppPreferences> baseHelperProvider,
      Provider<AppDataCache> baseEventProvider,
      Provider<ImageLoader> libraryClientProvider,
      Provider<NoticeView> uiNavigatorProvider,
      Provider<EventDispatcher> dataRepositoryProvider) {
    return new MainFragmentMembersInjector(
        uiPresenterProvider,
        basePresenterProvider,
        baseHelperProvider,
        baseEventProvider,
        libraryClientProvider,
        uiNavigatorProvider,
        dataRepositoryProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    injectFragment(instance);
  }

  /**
   * Base-class values are assigned before the fragment's own fields. If a get() call throws, the
   * exception propagates and every assignment after it is skipped, leaving the fragment partly
   * filled.
   */
  public void injectFragment(MainFragment instance) {
    BaseFragmentInjector.injectActivityCtrler(instance, uiPresenterProvider.get());
    BaseFragmentInjector.injectRouter(instance, basePresenterProvider.get());
    BaseFragmentInjector.injectConfig(instance, baseHelperProvider.get());
    BaseFragmentInjector.injectCache(instance, baseEventProvider.get());
    BaseFragmentInjector.injectImageLoader(instance, libraryClientProvider.get());
    // Queries baseEventProvider again instead of reusing the value from injectCache. userManager
    // and the base cache value are therefore one object only if that provider hands back the same
    // instance on each call.
    injectDataRepository(instance, baseEventProvider.get());
    // basePresenterProvider is also asked a second time here; the router field and the base router
    // injection match only if the provider returns one instance.
    injectBasePresenter(instance, basePresenterProvider.get());
    injectUiNavigator(instance, uiNavigatorProvider.get());
    injectEventHelper(instance, dataRepositoryProvider.get());
  }

  /**
   * The setters are static, so a single field can be assigned without an injector. They write the
   * value as given with no null check, so passing null leaves the field null.
   */
  public static void injectDataRepository(MainFragment instance, AppDataCache dataRepository) {
    instance.userManager = dataRepository;
  }

  public static void injectBasePresenter(MainFragment instance, Navigator basePresenter) {
    instance.router = basePresenter;
  }

  public static void injectUiNavigator(MainFragment instance, NoticeView uiNavigator) {
    instance.presenter = uiNavigator;
  }

  public static void injectEventHelper(MainFragment instance, EventDispatcher eventHelper) {
    instance.eventRegistry = eventHelper;
  }
}
