/*
 * Injects dependencies into a BindPhoneActivity that has already been constructed. The seven
 * providers captured at construction are queried in a fixed sequence each time injectMembers runs.
 * Each result is forwarded to one static BaseActivityInjector setter. This class writes no
 * BindPhoneActivity-specific field itself.
 */
package com.valnodex.headline.ui.activity;

import android.support.v4.app.Fragment;

import com.ralreza.library.app.ActivityStack;
import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.ActionManager;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.base.BaseActivityInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BindPhoneActivityMembersInjector implements MembersInjector<BindPhoneActivity> {
    /**
     * Holds providers, not instances, so a fresh get happens on each injection. The binding's
     * scope decides whether repeated injections share objects.
     */
    private final Provider<ActivityStack> appProvider;

    private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

    private final Provider<Navigator> baseProvider;

    private final Provider<ImageLoader> libraryProvider;

    private final Provider<HttpClient> dataProvider;

    private final Provider<AppDataCache> baseEventProvider;

    private final Provider<ActionManager> baseBinderProvider;

    /**
     * The seven providers are assigned as given. Passing null is not rejected here and only shows
     * up as a NullPointerException during injectFields.
     */
    public BindPhoneActivityMembersInjector(Provider<ActivityStack> appProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<Navigator> baseProvider, Provider<ImageLoader> libraryProvider, Provider<HttpClient> dataProvider, Provider<AppDataCache> baseEventProvider, Provider<ActionManager> baseBinderProvider) {
        this.appProvider = appProvider;
        this.fragmentInjectorProvider = fragmentInjectorProvider;
        this.baseProvider = baseProvider;
        this.libraryProvider = libraryProvider;
        this.dataProvider = dataProvider;
        this.baseEventProvider = baseEventProvider;
        this.baseBinderProvider = baseBinderProvider;
    }

    /**
     * Convenience factory, equivalent to calling the constructor with the same seven providers.
     */
    public static MembersInjector<BindPhoneActivity> create(Provider<ActivityStack> appProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<Navigator> baseProvider, Provider<ImageLoader> libraryProvider, Provider<HttpClient> dataProvider, Provider<AppDataCache> baseEventProvider, Provider<ActionManager> baseBinderProvider) {
        return new BindPhoneActivityMembersInjector(appProvider, fragmentInjectorProvider, baseProvider, libraryProvider, dataProvider, baseEventProvider, baseBinderProvider);
    }

    @Override
    public void injectMembers(BindPhoneActivity instance) {
        injectFields(instance);
    }

    /**
     * Called through injectMembers. Each line reads one provider and passes the value on
     * immediately. An exception from any get aborts the rest, leaving the remaining fields unset
     * while the earlier assignments stay in place.
     */
    public void injectFields(BindPhoneActivity activity) {
        BaseActivityInjector.injectActivityStack(activity, appProvider.get());
        BaseActivityInjector.injectFragmentInjector(activity, fragmentInjectorProvider.get());
        BaseActivityInjector.injectRouter(activity, baseProvider.get());
        BaseActivityInjector.injectImageLoader(activity, libraryProvider.get());
        BaseActivityInjector.injectAppContext(activity, dataProvider.get());
        BaseActivityInjector.injectCache(activity, baseEventProvider.get());
        BaseActivityInjector.injectLifecycleTracker(activity, baseBinderProvider.get());
    }

}
