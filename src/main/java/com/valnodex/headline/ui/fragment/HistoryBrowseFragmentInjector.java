/*
 * Dagger MembersInjector for HistoryBrowseFragment built from six Providers. create wraps the
 * constructor, and injectMembers hands off to injectHistoryBrowseFragment. That method first fills
 * the five base fragment fields through BaseFragmentInjector, then assigns the fragment's
 * presenter from the UserView provider and its router from the Navigator provider. The Navigator
 * provider is therefore read twice, once for injectRouter and once for the router field, and each
 * read is a separate get call.
 */
package com.valnodex.headline.ui.fragment;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.ProfileView;
import com.valnodex.headline.ui.contract.UserView;

import com.ralreza.library.util.ImageLoader;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class HistoryBrowseFragmentInjector implements MembersInjector<HistoryBrowseFragment> {

    private final Provider<ProfileView> appPresenterProvider;
    private final Provider<Navigator> baseFragmentHelperProvider;
    private final Provider<AppPreferences> baseActivityProvider;
    private final Provider<AppDataCache> baseBaseProvider;
    private final Provider<ImageLoader> libraryHelperProvider;
    private final Provider<UserView> browsePresenterProvider;

    /**
     * Only stores the providers; no get call happens until members are injected.
     */
    public HistoryBrowseFragmentInjector(Provider<ProfileView> appPresenterProvider,
            Provider<Navigator> baseFragmentHelperProvider,
            Provider<AppPreferences> baseActivityProvider,
            Provider<AppDataCache> baseBaseProvider,
            Provider<ImageLoader> libraryHelperProvider,
            Provider<UserView> browsePresenterProvider) {
        this.appPresenterProvider = appPresenterProvider;
        this.baseFragmentHelperProvider = baseFragmentHelperProvider;
        this.baseActivityProvider = baseActivityProvider;
        this.baseBaseProvider = baseBaseProvider;
        this.libraryHelperProvider = libraryHelperProvider;
        this.browsePresenterProvider = browsePresenterProvider;
    }

    /**
     * Static factory that returns the same thing the constructor would, typed as the
     * MembersInjector interface.
     */
    public static MembersInjector<HistoryBrowseFragment> create(
            Provider<ProfileView> appPresenterProvider,
            Provider<Navigator> baseFragmentHelperProvider,
            Provider<AppPreferences> baseActivityProvider,
            Provider<AppDataCache> baseBaseProvider,
            Provider<ImageLoader> libraryHelperProvider,
            Provider<UserView> browsePresenterProvider) {
        return new HistoryBrowseFragmentInjector(
            appPresenterProvider,
            baseFragmentHelperProvider,
            baseActivityProvider,
            baseBaseProvider,
            libraryHelperProvider,
            browsePresenterProvider
        );
    }

    @Override
    public void injectMembers(HistoryBrowseFragment instance) {
        injectHistoryBrowseFragment(instance);
    }

    /**
     * Base fragment fields come first, then the two fields this injector sets on the fragment
     * itself.
     */
    public void injectHistoryBrowseFragment(HistoryBrowseFragment instance) {
        BaseFragmentInjector.injectActivityCtrler(instance, appPresenterProvider.get());
        BaseFragmentInjector.injectRouter(instance, baseFragmentHelperProvider.get());
        BaseFragmentInjector.injectConfig(instance, baseActivityProvider.get());
        BaseFragmentInjector.injectCache(instance, baseBaseProvider.get());
        BaseFragmentInjector.injectImageLoader(instance, libraryHelperProvider.get());
        injectBrowsePresenter(instance, browsePresenterProvider.get());
        injectBaseDependency(instance, baseFragmentHelperProvider.get());
    }

    /**
     * Assigns the field directly, so it must be reachable from this package.
     */
    public static void injectBrowsePresenter(HistoryBrowseFragment instance, UserView browsePresenter) {
        instance.presenter = browsePresenter;
    }

    /**
     * Writes the Navigator to the fragment's router field, after the BaseFragmentInjector call
     * above has already been given one.
     */
    public static void injectBaseDependency(HistoryBrowseFragment instance, Navigator baseDependency) {
        instance.router = baseDependency;
    }

}
