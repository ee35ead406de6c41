/*
 * Fills the dependency fields of a SearchFragment from eight javax.inject providers through
 * Dagger's MembersInjector interface. The constructor or create captures the providers once. Each
 * later inject call asks them for values and writes those values in three layers: first the fields
 * set through BaseFragmentInjector, then those set through BaseArticleListFragmentMembersInjector,
 * then the fragment's own fields through the static setters at the bottom. Several providers feed
 * more than one field, so navigatorProvider and dataCacheProvider are each asked three times per
 * injection.
 */
package com.valnodex.headline.ui.fragment;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.CommentListView;
import com.valnodex.headline.ui.contract.ProfileView;
import com.valnodex.headline.ui.contract.RankView;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchFragmentMembersInjector implements MembersInjector<SearchFragment> {
  /**
   * Read only once per injection, for BaseFragmentInjector.injectActivityCtrler; like every
   * provider here, it is not called until inject runs.
   */
  private final Provider<ProfileView> presenterProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<AppDataCache> dataCacheProvider;

  private final Provider<ImageLoader> libraryProvider;

  private final Provider<HLDatabase> databaseProvider;

  private final Provider<RankView> rankViewProvider;

  private final Provider<CommentListView> commentListViewProvider;

  /**
   * Stores the providers without null checks, so a null provider only shows up as a
   * NullPointerException when inject first calls get on it.
   */
  public SearchFragmentMembersInjector(
      Provider<ProfileView> presenterProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<AppDataCache> dataCacheProvider,
      Provider<ImageLoader> libraryProvider,
      Provider<HLDatabase> databaseProvider,
      Provider<RankView> rankViewProvider,
      Provider<CommentListView> commentListViewProvider) {
    this.presenterProvider = presenterProvider;
    this.navigatorProvider = navigatorProvider;
    this.preferencesProvider = preferencesProvider;
    this.dataCacheProvider = dataCacheProvider;
    this.libraryProvider = libraryProvider;
    this.databaseProvider = databaseProvider;
    this.rankViewProvider = rankViewProvider;
    this.commentListViewProvider = commentListViewProvider;
  }

  /**
   * Does nothing beyond the constructor, but returns the interface type so callers depend only on
   * MembersInjector.
   */
  public static MembersInjector<SearchFragment> create(
      Provider<ProfileView> presenterProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<AppDataCache> dataCacheProvider,
      Provider<ImageLoader> libraryProvider,
      Provider<HLDatabase> databaseProvider,
      Provider<RankView> rankViewProvider,
      Provider<CommentListView> commentListViewProvider) {
    return new SearchFragmentMembersInjector(
        presenterProvider,
        navigatorProvider,
        preferencesProvider,
        dataCacheProvider,
        libraryProvider,
        databaseProvider,
        rankViewProvider,
        commentListViewProvider);
  }

  /**
   * The entry point Dagger calls; it delegates to inject so the same steps can also be reached
   * with the concrete type.
   */
  @Override
  public void injectMembers(SearchFragment instance) {
    inject(instance);
  }

  /**
   * Each get call is a separate request, so whether the three fields fed from navigatorProvider
   * hold the same Navigator depends on how that provider is scoped, not on this class.
   */
  public void inject(SearchFragment instance) {
    BaseFragmentInjector.injectActivityCtrler(instance, presenterProvider.get());
    BaseFragmentInjector.injectRouter(instance, navigatorProvider.get());
    BaseFragmentInjector.injectConfig(instance, preferencesProvider.get());
    BaseFragmentInjector.injectCache(instance, dataCacheProvider.get());
    BaseFragmentInjector.injectImageLoader(instance, libraryProvider.get());
    // Fields of the intermediate article-list fragment type are written through that type's
    // injector's static setters, after the base fields and before the SearchFragment fields.
    BaseArticleListFragmentMembersInjector.setAccount(instance, navigatorProvider.get());
    BaseArticleListFragmentMembersInjector.setPreferences(instance, dataCacheProvider.get());
    BaseArticleListFragmentMembersInjector.setDatabase(instance, databaseProvider.get());
    BaseArticleListFragmentMembersInjector.setArticleRepository(instance, rankViewProvider.get());
    setHistoryStore(instance, dataCacheProvider.get());
    setPresenter2(instance, commentListViewProvider.get());
    setDataHelper(instance, navigatorProvider.get());
  }

  /**
   * Public and static so an injector for a subclass of SearchFragment can set this field without
   * an instance of this class; it is a plain assignment with no null check.
   */
  public static void setHistoryStore(SearchFragment instance, AppDataCache historyStore) {
    instance.historyStore = historyStore;
  }

  public static void setPresenter2(SearchFragment instance, CommentListView presenter) {
    instance.presenter2 = presenter;
  }

  public static void setDataHelper(SearchFragment instance, Navigator dataHelper) {
    instance.dataHelper = dataHelper;
  }
}
