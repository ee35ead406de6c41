/*
 * Fills an ArticleFragment2 in three layers. First come the shared fragment fields via
 * BaseFragmentInjector. Next come the BaseArticleListFragment fields, set through that class's
 * injector's static setters. Last come ArticleFragment2's own presenter3, preferences, navigator2
 * and articleStore. ArticleFragment2 uses presenter3 and articleStore from onViewCreated on, so
 * injection must have run before then. The data cache provider is asked three times, and the
 * navigator and app preferences providers twice each, one get() per field.
 */
package com.valnodex.headline.ui.fragment;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.CommentView;
import com.valnodex.headline.ui.contract.ProfileView;
import com.valnodex.headline.ui.contract.RankView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleFragmentMembersInjector implements MembersInjector<ArticleFragment2> {
  private final Provider<ProfileView> profileViewProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<AppDataCache> appDataCacheProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<HLDatabase> databaseProvider;

  private final Provider<RankView> rankViewProvider;

  /**
   * Supplies presenter3, the loader that ArticleFragment2 attaches in onViewCreated.
   */
  private final Provider<CommentView> commentViewProvider;

  /**
   * Supplies articleStore, which ArticleFragment2 registers with in onViewCreated.
   */
  private final Provider<EventDispatcher> eventDispatcherProvider;

  /**
   * Stores the providers only; get() is called during injectFields.
   */
  public ArticleFragmentMembersInjector(
      Provider<ProfileView> profileViewProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<AppDataCache> appDataCacheProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<HLDatabase> databaseProvider,
      Provider<RankView> rankViewProvider,
      Provider<CommentView> commentViewProvider,
      Provider<EventDispatcher> eventDispatcherProvider) {
    this.profileViewProvider = profileViewProvider;
    this.navigatorProvider = navigatorProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.appDataCacheProvider = appDataCacheProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.databaseProvider = databaseProvider;
    this.rankViewProvider = rankViewProvider;
    this.commentViewProvider = commentViewProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
  }

  @Override
  public void injectMembers(ArticleFragment2 instance) {
    injectFields(instance);
  }

  /**
   * Builds the same object as the constructor, returned through the MembersInjector interface.
   */
  public static MembersInjector<ArticleFragment2> create(
      Provider<ProfileView> profileViewProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<AppDataCache> appDataCacheProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<HLDatabase> databaseProvider,
      Provider<RankView> rankViewProvider,
      Provider<CommentView> commentViewProvider,
      Provider<EventDispatcher> eventDispatcherProvider) {
    return new ArticleFragmentMembersInjector(
        profileViewProvider, navigatorProvider, appPreferencesProvider, appDataCacheProvider, imageLoaderProvider,
        databaseProvider, rankViewProvider, commentViewProvider, eventDispatcherProvider);
  }

  /**
   * Calls BaseArticleListFragmentMembersInjector's static setters directly instead of using an
   * instance of it, which is why this class also needs the database and rank view providers.
   */
  public void injectFields(ArticleFragment2 instance) {
    BaseFragmentInjector.injectActivityCtrler(instance, profileViewProvider.get());
    BaseFragmentInjector.injectRouter(instance, navigatorProvider.get());
    BaseFragmentInjector.injectConfig(instance, appPreferencesProvider.get());
    BaseFragmentInjector.injectCache(instance, appDataCacheProvider.get());
    BaseFragmentInjector.injectImageLoader(instance, imageLoaderProvider.get());
    BaseArticleListFragmentMembersInjector.setAccount(instance, navigatorProvider.get());
    BaseArticleListFragmentMembersInjector.setPreferences(instance, appDataCacheProvider.get());
    BaseArticleListFragmentMembersInjector.setDatabase(instance, databaseProvider.get());
    BaseArticleListFragmentMembersInjector.setArticleRepository(instance, rankViewProvider.get());
    // The CommentView goes into presenter3, the AppDataCache into preferences, the AppPreferences
    // into navigator2 and the EventDispatcher into articleStore.
    setArticlePresenter(instance, commentViewProvider.get());
    setPreferences(instance, appDataCacheProvider.get());
    setNavigator(instance, appPreferencesProvider.get());
    setArticleStore(instance, eventDispatcherProvider.get());
  }

  public static void setArticlePresenter(ArticleFragment2 instance, CommentView articlePresenter) {
    instance.presenter3 = articlePresenter;
  }

  public static void setPreferences(ArticleFragment2 instance, AppDataCache preferences) {
    instance.preferences = preferences;
  }

  public static void setNavigator(ArticleFragment2 instance, AppPreferences navigator) {
    instance.navigator2 = navigator;
  }

  public static void setArticleStore(ArticleFragment2 instance, EventDispatcher articleStore) {
    instance.articleStore = articleStore;
  }
}
