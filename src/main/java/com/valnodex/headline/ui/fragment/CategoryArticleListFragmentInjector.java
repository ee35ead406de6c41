/*
 * Dagger MembersInjector that fills the injected fields of CategoryArticleListFragment from nine
 * Providers given to its constructor. create only wraps the constructor, and injectMembers hands
 * off to injectCategoryArticleListFragment. That method fills the base fragment fields through
 * BaseFragmentInjector, then the BaseArticleListFragment fields through
 * BaseArticleListFragmentMembersInjector, and last this fragment's four fields through the static
 * inject methods. Some providers feed more than one field, and each use calls get again.
 */
package com.valnodex.headline.ui.fragment;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.ProfileView;
import com.valnodex.headline.ui.contract.RankView;
import com.valnodex.headline.ui.contract.TagView;

import com.ralreza.library.util.ImageLoader;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class CategoryArticleListFragmentInjector implements MembersInjector<CategoryArticleListFragment> {

    private final Provider<ProfileView> appPresenterProvider;
    private final Provider<Navigator> baseFragmentHelperProvider;
    private final Provider<AppPreferences> baseActivityProvider;
    private final Provider<AppDataCache> baseBaseProvider;
    private final Provider<ImageLoader> libraryHelperProvider;
    private final Provider<HLDatabase> databaseProvider;
    private final Provider<RankView> articleRepositoryProvider;
    private final Provider<TagView> articlePresenterProvider;
    private final Provider<EventDispatcher> settingsProvider;

    /**
     * Only keeps the providers; no get call happens until members are injected.
     */
    public CategoryArticleListFragmentInjector(Provider<ProfileView> appPresenterProvider,
            Provider<Navigator> baseFragmentHelperProvider,
            Provider<AppPreferences> baseActivityProvider,
            Provider<AppDataCache> baseBaseProvider,
            Provider<ImageLoader> libraryHelperProvider,
            Provider<HLDatabase> databaseProvider,
            Provider<RankView> articleRepositoryProvider,
            Provider<TagView> articlePresenterProvider,
            Provider<EventDispatcher> settingsProvider) {
        this.appPresenterProvider = appPresenterProvider;
        this.baseFragmentHelperProvider = baseFragmentHelperProvider;
        this.baseActivityProvider = baseActivityProvider;
        this.baseBaseProvider = baseBaseProvider;
        this.libraryHelperProvider = libraryHelperProvider;
        this.databaseProvider = databaseProvider;
        this.articleRepositoryProvider = articleRepositoryProvider;
        this.articlePresenterProvider = articlePresenterProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Static factory that returns the same thing the constructor would, typed as the
     * MembersInjector interface.
     */
    public static MembersInjector<CategoryArticleListFragment> create(
            Provider<ProfileView> appPresenterProvider,
            Provider<Navigator> baseFragmentHelperProvider,
            Provider<AppPreferences> baseActivityProvider,
            Provider<AppDataCache> baseBaseProvider,
            Provider<ImageLoader> libraryHelperProvider,
            Provider<HLDatabase> databaseProvider,
            Provider<RankView> articleRepositoryProvider,
            Provider<TagView> articlePresenterProvider,
            Provider<EventDispatcher> settingsProvider) {
        return new CategoryArticleListFragmentInjector(
            appPresenterProvider,
            baseFragmentHelperProvider,
            baseActivityProvider,
            baseBaseProvider,
            libraryHelperProvider,
            databaseProvider,
            articleRepositoryProvider,
            articlePresenterProvider,
            settingsProvider
        );
    }

    @Override
    public void injectMembers(CategoryArticleListFragment instance) {
        injectCategoryArticleListFragment(instance);
    }

    /**
     * Base class fields are set before subclass fields, following the class hierarchy from the top
     * down.
     */
    public void injectCategoryArticleListFragment(CategoryArticleListFragment instance) {
        BaseFragmentInjector.injectActivityCtrler(instance, appPresenterProvider.get());
        BaseFragmentInjector.injectRouter(instance, baseFragmentHelperProvider.get());
        BaseFragmentInjector.injectConfig(instance, baseActivityProvider.get());
        BaseFragmentInjector.injectCache(instance, baseBaseProvider.get());
        BaseFragmentInjector.injectImageLoader(instance, libraryHelperProvider.get());
        // The Navigator provider is used for both injectRouter and setAccount, and the
        // AppDataCache provider for injectCache, setPreferences and baseDependency; each line
        // makes its own get call.
        BaseArticleListFragmentMembersInjector.setAccount(instance, baseFragmentHelperProvider.get());
        BaseArticleListFragmentMembersInjector.setPreferences(instance, baseBaseProvider.get());
        BaseArticleListFragmentMembersInjector.setDatabase(instance, databaseProvider.get());
        BaseArticleListFragmentMembersInjector.setArticleRepository(instance, articleRepositoryProvider.get());
        injectArticlePresenter(instance, articlePresenterProvider.get());
        // The AppPreferences provider is read again here for cityDependency, after injectConfig
        // used it above.
        injectBaseBaseDependency(instance, baseBaseProvider.get());
        injectCityDependency(instance, baseActivityProvider.get());
        injectSettingsDependency(instance, settingsProvider.get());
    }

    /**
     * The fragment's injected fields have no access modifier, so these static setters in the same
     * package can assign them directly.
     */
    public static void injectArticlePresenter(CategoryArticleListFragment instance, TagView articlePresenter) {
        instance.articlePresenter = articlePresenter;
    }

    public static void injectBaseBaseDependency(CategoryArticleListFragment instance, AppDataCache baseBaseDependency) {
        instance.baseDependency = baseBaseDependency;
    }

    public static void injectCityDependency(CategoryArticleListFragment instance, AppPreferences cityDependency) {
        instance.cityDependency = cityDependency;
    }

    public static void injectSettingsDependency(CategoryArticleListFragment instance, EventDispatcher settingsDependency) {
        instance.settingsDependency = settingsDependency;
    }

}
