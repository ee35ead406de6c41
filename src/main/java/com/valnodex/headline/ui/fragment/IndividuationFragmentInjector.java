/*
 * Dagger MembersInjector for IndividuationFragment built from seven Providers. create wraps the
 * constructor, and injectMembers hands off to injectIndividuationFragment. That method fills the
 * five base fragment fields through BaseFragmentInjector, then sets the fragment's manager from
 * the AppDataCache provider, its eventBus from the EventDispatcher provider, and its presenter
 * from the VideoView provider. The AppDataCache provider is read twice, once for injectCache and
 * once for manager, and each read is a separate get call.
 */
package com.valnodex.headline.ui.fragment;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.ui.base.BaseFragmentInjector;
import com.valnodex.headline.ui.contract.ProfileView;
import com.valnodex.headline.ui.contract.VideoView;

import com.ralreza.library.util.ImageLoader;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class IndividuationFragmentInjector implements MembersInjector<IndividuationFragment> {

    private final Provider<ProfileView> appPresenterProvider;
    private final Provider<Navigator> baseFragmentHelperProvider;
    private final Provider<AppPreferences> baseActivityProvider;
    private final Provider<AppDataCache> baseBaseProvider;
    private final Provider<ImageLoader> libraryHelperProvider;
    private final Provider<EventDispatcher> settingsProvider;
    private final Provider<VideoView> individuationPresenterProvider;

    /**
     * Only stores the providers; nothing is resolved until injection.
     */
    public IndividuationFragmentInjector(Provider<ProfileView> appPresenterProvider,
            Provider<Navigator> baseFragmentHelperProvider,
            Provider<AppPreferences> baseActivityProvider,
            Provider<AppDataCache> baseBaseProvider,
            Provider<ImageLoader> libraryHelperProvider,
            Provider<EventDispatcher> settingsProvider,
            Provider<VideoView> individuationPresenterProvider) {
        this.appPresenterProvider = appPresenterProvider;
        this.baseFragmentHelperProvider = baseFragmentHelperProvider;
        this.baseActivityProvider = baseActivityProvider;
        this.baseBaseProvider = baseBaseProvider;
        this.libraryHelperProvider = libraryHelperProvider;
        this.settingsProvider = settingsProvider;
        this.individuationPresenterProvider = individuationPresenterProvider;
    }

    /**
     * Static factory that returns the same thing the constructor would, typed as the
     * MembersInjector interface.
     */
    public static MembersInjector<IndividuationFragment> create(
            Provider<ProfileView> appPresenterProvider,
            Provider<Navigator> baseFragmentHelperProvider,
            Provider<AppPreferences> baseActivityProvider,
            Provider<AppDataCache> baseBaseProvider,
            Provider<ImageLoader> libraryHelperProvider,
            Provider<EventDispatcher> settingsProvider,
            Provider<VideoView> individuationPresenterProvider) {
        return new IndividuationFragmentInjector(
            appPresenterProvider,
            baseFragmentHelperProvider,
            baseActivityProvider,
            baseBaseProvider,
            libraryHelperProvider,
            settingsProvider,
            individuationPresenterProvider
        );
    }

    @Override
    public void injectMembers(IndividuationFragment instance) {
        injectIndividuationFragment(instance);
    }

    /**
     * Base fragment fields are set first, then the three fields this injector assigns on the
     * fragment itself.
     */
    public void injectIndividuationFragment(IndividuationFragment instance) {
        BaseFragmentInjector.injectActivityCtrler(instance, appPresenterProvider.get());
        BaseFragmentInjector.injectRouter(instance, baseFragmentHelperProvider.get());
        BaseFragmentInjector.injectConfig(instance, baseActivityProvider.get());
        BaseFragmentInjector.injectCache(instance, baseBaseProvider.get());
        BaseFragmentInjector.injectImageLoader(instance, libraryHelperProvider.get());
        injectBaseBaseDependency(instance, baseBaseProvider.get());
        injectSettingsDependency(instance, settingsProvider.get());
        injectIndividuationPresenter(instance, individuationPresenterProvider.get());
    }

    /**
     * Writes the fragment's manager field directly, which is why the setter lives in the same
     * package as the fragment.
     */
    public static void injectBaseBaseDependency(IndividuationFragment instance, AppDataCache baseBaseDependency) {
        instance.manager = baseBaseDependency;
    }

    /**
     * The event dispatcher goes into the fragment's eventBus field.
     */
    public static void injectSettingsDependency(IndividuationFragment instance, EventDispatcher settingsDependency) {
        instance.eventBus = settingsDependency;
    }

    /**
     * The VideoView instance becomes the fragment's presenter.
     */
    public static void injectIndividuationPresenter(IndividuationFragment instance, VideoView individuationPresenter) {
        instance.presenter = individuationPresenter;
    }

}
