/*
 * Supplies a constructed FavoriteActivity with its base dependencies for Dagger. Seven providers
 * come in through the constructor or create. Each injectMembers call routes through injectFields,
 * which reads every provider once and passes the value to one static setter of
 * BaseActivityInjector. No FavoriteActivity-only fields are written.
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

public final class FavoriteActivityMembersInjector implements MembersInjector<FavoriteActivity> {
    /**
     * Providers are kept so that values are fetched at injection time, once per call. Whether
     * objects are shared depends on the scope of the binding behind each provider.
     */
    private final Provider<ActivityStack> appProvider;

    private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

    private final Provider<Navigator> baseProvider;

    private final Provider<ImageLoader> libraryProvider;

    private final Provider<HttpClient> dataProvider;

    private final Provider<AppDataCache> baseEventProvider;

    private final Provider<ActionManager> baseBinderProvider;

    /**
     * Stores all seven providers unchecked. A null argument goes unnoticed until injectFields
     * calls get on it.
     */
    public FavoriteActivityMembersInjector(Provider<ActivityStack> appProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<Navigator> baseProvider, Provider<ImageLoader> libraryProvider, Provider<HttpClient> dataProvider, Provider<AppDataCache> baseEventProvider, Provider<ActionManager> baseBinderProvider) {
        this.appProvider = appProvider;
        this.fragmentInjectorProvider = fragmentInjectorProvider;
        this.baseProvider = baseProvider;
        this.libraryProvider = libraryProvider;
        this.dataProvider = dataProvider;
        this.baseEventProvider = baseEventProvider;
        this.baseBinderProvider = baseBinderProvider;
    }

    /**
     * Equivalent to the constructor, exposed as a static factory returning the interface type.
     */
    public static MembersInjector<FavoriteActivity> create(Provider<ActivityStack> appProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<Navigator> baseProvider, Provider<ImageLoader> libraryProvider, Provider<HttpClient> dataProvider, Provider<AppDataCache> baseEventProvider, Provider<ActionManager> baseBinderProvider) {
        return new FavoriteActivityMembersInjector(appProvider, fragmentInjectorProvider, baseProvider, libraryProvider, dataProvider, baseEventProvider, baseBinderProvider);
    }

    @Override
    public void injectMembers(FavoriteActivity instance) {
        injectFields(instance);
    }

    /**
     * Runs the seven setters in a fixed order. Should any get throw, the method exits, and the
     * fields assigned before that point remain set while the rest are left unassigned.
     */
    public void injectFields(FavoriteActivity activity) {
        BaseActivityInjector.injectActivityStack(activity, appProvider.get());
        BaseActivityInjector.injectFragmentInjector(activity, fragmentInjectorProvider.get());
        BaseActivityInjector.injectRouter(activity, baseProvider.get());
        BaseActivityInjector.injectImageLoader(activity, libraryProvider.get());
        BaseActivityInjector.injectAppContext(activity, dataProvider.get());
        BaseActivityInjector.injectCache(activity, baseEventProvider.get());
        BaseActivityInjector.injectLifecycleTracker(activity, baseBinderProvider.get());
    }

}
