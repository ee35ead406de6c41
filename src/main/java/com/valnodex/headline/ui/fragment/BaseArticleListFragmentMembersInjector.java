/*
 * Fills a BaseArticleListFragment's dependencies. injectFields sets the shared fragment fields
 * through BaseFragmentInjector, then four list fields through the static setters.
 * ArticleFragmentMembersInjector calls these same setters for ArticleFragment2, so changing a
 * setter's target field affects both fragments.
 */
package com.valnodex.headline.ui.fragment;

import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.ProfileView;
import com.valnodex.headline.ui.contract.RankView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseArticleListFragmentMembersInjector implements MembersInjector<BaseArticleListFragment> {
  private final Provider<ProfileView> profileViewProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<AppDataCache> appDataCacheProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<HLDatabase> databaseProvider;

  /**
   * Supplies the RankView that is stored in the fragment's presenter field.
   */
  private final Provider<RankView> rankViewProvider;

  /**
   * Keeps the providers. Each injection fetches new values through get().
   */
  public BaseArticleListFragmentMembersInjector(
      Provider<ProfileView> profileViewProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<AppDataCache> appDataCacheProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<HLDatabase> databaseProvider,
      Provider<RankView> rankViewProvider) {
    this.profileViewProvider = profileViewProvider;
    this.navigatorProvider = navigatorProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.appDataCacheProvider = appDataCacheProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.databaseProvider = databaseProvider;
    this.rankViewProvider = rankViewProvider;
  }

  @Override
  public void injectMembers(BaseArticleListFragment instance) {
    injectFields(instance);
  }

  /**
   * Builds the same object as the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<BaseArticleListFragment> create(
      Provider<ProfileView> profileViewProvider,
      Provider<Navigator> navigatorProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<AppDataCache> appDataCacheProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<HLDatabase> databaseProvider,
      Provider<RankView> rankViewProvider) {
    return new BaseArticleListFragmentMembersInjector(
        profileViewProvider, navigatorProvider, appPreferencesProvider, appDataCacheProvider, imageLoaderProvider,
        databaseProvider, rankViewProvider);
  }

  /**
   * navigatorProvider and appDataCacheProvider are each asked twice, once for the shared field and
   * once for the list field.
   */
  public void injectFields(BaseArticleListFragment instance) {
    BaseFragmentInjector.injectActivityCtrler(instance, profileViewProvider.get());
    BaseFragmentInjector.injectRouter(instance, navigatorProvider.get());
    BaseFragmentInjector.injectConfig(instance, appPreferencesProvider.get());
    BaseFragmentInjector.injectCache(instance, appDataCacheProvider.get());
    BaseFragmentInjector.injectImageLoader(instance, imageLoaderProvider.get());
    setAccount(instance, navigatorProvider.get());
    setPreferences(instance, appDataCacheProvider.get());
    setDatabase(instance, databaseProvider.get());
    setArticleRepository(instance, rankViewProvider.get());
  }

  /**
   * The Navigator goes into navigator, the AppDataCache into accountManager, the HLDatabase into
   * database and the RankView into presenter. Each setter writes one field and nothing else.
   */
  public static void setAccount(BaseArticleListFragment instance, Navigator account) {
    instance.navigator = account;
  }

  public static void setPreferences(BaseArticleListFragment instance, AppDataCache preferences) {
    instance.accountManager = preferences;
  }

  public static void setDatabase(BaseArticleListFragment instance, HLDatabase database) {
    instance.database = database;
  }

  public static void setArticleRepository(BaseArticleListFragment instance,
      RankView articleRepository) {
    instance.presenter = articleRepository;
  }
}
