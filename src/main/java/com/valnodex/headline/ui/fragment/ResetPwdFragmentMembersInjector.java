/*
 * Fills a ResetPwdFragment from seven providers in the same sequence as the register fragment's
 * injector. injectFragment makes five BaseFragmentInjector calls, then sets timeStore, presenter,
 * handler and dataHelper. The AppPreferences and AppDataCache providers are each asked twice, once
 * for the base injection and once for the fragment field. Because these are separate get() calls,
 * whether the two references match depends on the provider returning one instance.
 */
package com.valnodex.headline.ui.fragment;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.CollectionView;
import com.valnodex.headline.ui.contract.ProfileView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetPwdFragmentMembersInjector implements MembersInjector<ResetPwdFragment> {
  private final Provider<ProfileView> uiPresenterProvider;

  private final Provider<Navigator> basePresenterProvider;

  private final Provider<AppPreferences> baseHelperProvider;

  private final Provider<AppDataCache> baseEventProvider;

  private final Provider<ImageLoader> libraryClientProvider;

  /**
   * Supplies the CollectionView stored in presenter. It is used only by this fragment's own
   * setters, like cacheProvider.
   */
  private final Provider<CollectionView> resetPwdPresenterProvider;

  private final Provider<MessageHandler> cacheProvider;

  public ResetPwdFragmentMembersInjector(
      Provider<ProfileView> uiPresenterProvider,
      Provider<Navigator> basePresenterProvider,
      Provider<AppPreferences> baseHelperProvider,
      Provider<AppDataCache> baseEventProvider,
      Provider<ImageLoader> libraryClientProvider,
      Provider<CollectionView> resetPwdPresenterProvider,
      Provider<MessageHandler> cacheProvider) {
    this.uiPresenterProvider = uiPresenterProvider;
    this.basePresenterProvider = basePresenterProvider;
    this.baseHelperProvider = baseHelperProvider;
    this.baseEventProvider = baseEventProvider;
    this.libraryClientProvider = libraryClientProvider;
    this.resetPwdPresenterProvider = resetPwdPresenterProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Static factory that passes the seven providers through, in constructor order, to a new
   * injector.
   */
  public static MembersInjector<ResetPwdFragment> create(
      Provider<ProfileView> uiPresenterProvider,
      Provider<Navigator> basePresenterProvider,
      Provider<AppPreferences> baseHelperProvider,
      Provider<AppDataCache> baseEventProvider,
      Provider<ImageLoader> libraryClientProvider,
      Provider<CollectionView> resetPwdPresenterProvider,
      Provider<MessageHandler> cacheProvider) {
    return new ResetPwdFragmentMembersInjector(
        uiPresenterProvider,
        basePresenterProvider,
        baseHelperProvider,
        baseEventProvider,
        libraryClientProvider,
        resetPwdPresenterProvider,
        cacheProvider);
  }

  @Override
  public void injectMembers(ResetPwdFragment instance) {
    injectFragment(instance);
  }

  /**
   * Base injections come first, then the fragment fields. A throwing get() propagates and leaves
   * every field after it unassigned.
   */
  public void injectFragment(ResetPwdFragment instance) {
    BaseFragmentInjector.injectActivityCtrler(instance, uiPresenterProvider.get());
    BaseFragmentInjector.injectRouter(instance, basePresenterProvider.get());
    BaseFragmentInjector.injectConfig(instance, baseHelperProvider.get());
    BaseFragmentInjector.injectCache(instance, baseEventProvider.get());
    BaseFragmentInjector.injectImageLoader(instance, libraryClientProvider.get());
    // Asks baseHelperProvider again for timeStore rather than reusing the value passed to
    // injectConfig.
    injectTimeStore(instance, baseHelperProvider.get());
    injectPresenter(instance, resetPwdPresenterProvider.get());
    injectHandler(instance, cacheProvider.get());
    // Asks baseEventProvider again for dataHelper, so it and the injectCache value share an
    // instance only if the provider returns one.
    injectDataHelper(instance, baseEventProvider.get());
  }

  /**
   * Each static setter assigns its argument as given, null included, and needs no injector
   * instance.
   */
  public static void injectTimeStore(ResetPwdFragment instance, AppPreferences timeStore) {
    instance.timeStore = timeStore;
  }

  public static void injectPresenter(ResetPwdFragment instance, CollectionView presenter) {
    instance.presenter = presenter;
  }

  public static void injectHandler(ResetPwdFragment instance, MessageHandler handler) {
    instance.handler = handler;
  }

  public static void injectDataHelper(ResetPwdFragment instance, AppDataCache dataHelper) {
    instance.dataHelper = dataHelper;
  }
}
