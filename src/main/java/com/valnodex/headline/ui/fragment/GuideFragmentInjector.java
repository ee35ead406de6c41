/*
 * Dagger MembersInjector for GuideFragment that holds five Providers and uses them only to fill
 * the base fragment fields. create wraps the constructor, and injectMembers hands off to
 * injectGuideFragment, which calls the five BaseFragmentInjector setters with a fresh get from
 * each provider.
 */
package com.valnodex.headline.ui.fragment;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.ProfileView;

import com.ralreza.library.util.ImageLoader;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class GuideFragmentInjector implements MembersInjector<GuideFragment> {

    private final Provider<ProfileView> appPresenterProvider;
    private final Provider<Navigator> baseFragmentHelperProvider;
    private final Provider<AppPreferences> baseActivityProvider;
    private final Provider<AppDataCache> baseBaseProvider;
    private final Provider<ImageLoader> libraryHelperProvider;

    /**
     * Only stores the providers; nothing is resolved until injection.
     */
    public GuideFragmentInjector(Provider<ProfileView> appPresenterProvider,
            Provider<Navigator> baseFragmentHelperProvider,
            Provider<AppPreferences> baseActivityProvider,
            Provider<AppDataCache> baseBaseProvider,
            Provider<ImageLoader> libraryHelperProvider) {
        this.appPresenterProvider = appPresenterProvider;
        this.baseFragmentHelperProvider = baseFragmentHelperProvider;
        this.baseActivityProvider = baseActivityProvider;
        this.baseBaseProvider = baseBaseProvider;
        this.libraryHelperProvider = libraryHelperProvider;
    }

    /**
     * Static factory that returns the same thing the constructor would, typed as the
     * MembersInjector interface.
     */
    public static MembersInjector<GuideFragment> create(
            Provider<ProfileView> appPresenterProvider,
            Provider<Navigator> baseFragmentHelperProvider,
            Provider<AppPreferences> baseActivityProvider,
            Provider<AppDataCache> baseBaseProvider,
            Provider<ImageLoader> libraryHelperProvider) {
        return new GuideFragmentInjector(
            appPresenterProvider,
            baseFragmentHelperProvider,
            baseActivityProvider,
            baseBaseProvider,
            libraryHelperProvider
        );
    }

    @Override
    public void injectMembers(GuideFragment instance) {
        injectGuideFragment(instance);
    }

    /**
     * Fills only the base fragment fields, since GuideFragment declares no injected fields of its
     * own.
     */
    public void injectGuideFragment(GuideFragment instance) {
        BaseFragmentInjector.injectActivityCtrler(instance, appPresenterProvider.get());
        BaseFragmentInjector.injectRouter(instance, baseFragmentHelperProvider.get());
        BaseFragmentInjector.injectConfig(instance, baseActivityProvider.get());
        BaseFragmentInjector.injectCache(instance, baseBaseProvider.get());
        BaseFragmentInjector.injectImageLoader(instance, libraryHelperProvider.get());
    }
}
