/*
 * Fills a MyFavoriteFragment from eight providers. injectMembers hands control to injectFragment,
 * which makes five BaseFragmentInjector calls and then sets five fragment fields through the
 * static setters below. The navigator and dataManager fields repeat requests to the Navigator and
 * AppDataCache providers already used for the base injections. The database field is the only one
 * backed by an HLDatabase provider. Each assignment calls get() separately, so sharing between
 * fields depends on provider scope.
 */
package com.valnodex.headline.ui.fragment;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.DetailView;
import com.valnodex.headline.ui.contract.ProfileView;
import com.valnodex.headline.ui.contract.TopicView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyFavoriteFragmentMembersInjector implements MembersInjector<MyFavoriteFragment> {
  private final Provider<ProfileView> uiPresenterProvider;

  private final Provider<Navigator> basePresenterProvider;

  private final Provider<AppPreferences> baseHelperProvider;

  private final Provider<AppDataCache> baseEventProvider;

  private final Provider<ImageLoader> libraryClientProvider;

  /**
   * favoritePresenterProvider and favoriteNavigatorProvider feed two fields of different contract
   * types, TopicView and DetailView.
   */
  private final Provider<TopicView> favoritePresenterProvider;

  private final Provider<DetailView> favoriteNavigatorProvider;

  /**
   * Supplies the HLDatabase stored in the database field; no other step reads it.
   */
  private final Provider<HLDatabase> databaseProvider;

  public MyFavoriteFragmentMembersInjector(
      Provider<ProfileView> uiPresenterProvider,
      Provider<Navigator> basePresenterProvider,
      Provider<AppPreferences> baseHelperProvider,
      Provider<AppDataCache> baseEventProvider,
      Provider<ImageLoader> libraryClientProvider,
      Provider<TopicView> favoritePresenterProvider,
      Provider<DetailView> favoriteNavigatorProvider,
      Provider<HLDatabase> databaseProvider) {
    this.uiPresenterProvider = uiPresenterProvider;
    this.basePresenterProvider = basePresenterProvider;
    this.baseHelperProvider = baseHelperProvider;
    this.baseEventProvider = baseEventProvider;
    this.libraryClientProvider = libraryClientProvider;
    this.favoritePresenterProvider = favoritePresenterProvider;
    this.favoriteNavigatorProvider = favoriteNavigatorProvider;
    this.databaseProvider = databaseProvider;
  }

  /**
   * Forwards all eight providers in constructor order. Every parameter type differs, so an
   * argument passed in the wrong position is rejected at compile time.
   */
  public static MembersInjector<MyFavoriteFragment> create(
      Provider<ProfileView> uiPresenterProvider,
      Provider<Navigator> basePresenterProvider,
      Provider<AppPreferences> baseHelperProvider,
      Provider<AppDataCache> baseEventProvider,
      Provider<ImageLoader> libraryClientProvider,
      Provider<TopicView> favoritePresenterProvider,
      Provider<DetailView> favoriteNavigatorProvider,
      Provider<HLDatabase> databaseProvider) {
    return new MyFavoriteFragmentMembersInjector(
        uiPresenterProvider,
        basePresenterProvider,
        baseHelperProvider,
        baseEventProvider,
        libraryClientProvider,
        favoritePresenterProvider,
        favoriteNavigatorProvider,
        databaseProvider);
  }

  @Override
  public void injectMembers(MyFavoriteFragment instance) {
    injectFragment(instance);
  }

  /**
   * Base injections come first and the fragment fields after them. A get() that throws stops the
   * rest, so database, the last step, is the first field to be missed on any earlier failure.
   */
  public void injectFragment(MyFavoriteFragment instance) {
    BaseFragmentInjector.injectActivityCtrler(instance, uiPresenterProvider.get());
    BaseFragmentInjector.injectRouter(instance, basePresenterProvider.get());
    BaseFragmentInjector.injectConfig(instance, baseHelperProvider.get());
    BaseFragmentInjector.injectCache(instance, baseEventProvider.get());
    BaseFragmentInjector.injectImageLoader(instance, libraryClientProvider.get());
    injectPresenter(instance, favoritePresenterProvider.get());
    // The DetailView result goes into favoritePresenter, while the TopicView from the previous
    // line went into presenter.
    injectFavoritePresenter(instance, favoriteNavigatorProvider.get());
    // A second basePresenterProvider request, so navigator may or may not be the object passed to
    // injectRouter.
    injectNavigator(instance, basePresenterProvider.get());
    // A second baseEventProvider request. dataManager matches the injectCache value only if the
    // provider returns one instance.
    injectDataManager(instance, baseEventProvider.get());
    injectDatabase(instance, databaseProvider.get());
  }

  /**
   * Each setter copies its argument into the matching fragment field without checks and can be
   * called on its own, without an injector.
   */
  public static void injectPresenter(MyFavoriteFragment instance, TopicView presenter) {
    instance.presenter = presenter;
  }

  public static void injectFavoritePresenter(
      MyFavoriteFragment instance, DetailView favoritePresenter) {
    instance.favoritePresenter = favoritePresenter;
  }

  public static void injectNavigator(MyFavoriteFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectDataManager(MyFavoriteFragment instance, AppDataCache dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectDatabase(MyFavoriteFragment instance, HLDatabase database) {
    instance.database = database;
  }
}
