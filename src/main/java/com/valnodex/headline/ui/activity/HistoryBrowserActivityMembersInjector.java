/*
 * Fills the base-class dependencies of a HistoryBrowserActivity that already exists. It holds
 * seven providers supplied via the constructor or create. Each time injectMembers is called,
 * injectFields fetches one value from every provider and passes it to a static
 * BaseActivityInjector setter. This class adds no fields specific to HistoryBrowserActivity.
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

public final class HistoryBrowserActivityMembersInjector implements MembersInjector<HistoryBrowserActivity> {
    /**
     * These are providers, not values, so each injection triggers its own get. A scoped binding
     * yields the same object on every call, while an unscoped one may yield a new one.
     */
    private final Provider<ActivityStack> appProvider;

    private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

    private final Provider<Navigator> baseProvider;

    private final Provider<ImageLoader> libraryProvider;

    private final Provider<HttpClient> dataProvider;

    private final Provider<AppDataCache> baseEventProvider;

    private final Provider<ActionManager> baseBinderProvider;

    /**
     * Keeps the arguments without checking them. A null provider leads to a NullPointerException
     * only when get is first called during injection.
     */
    public HistoryBrowserActivityMembersInjector(Provider<ActivityStack> appProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<Navigator> baseProvider, Provider<ImageLoader> libraryProvider, Provider<HttpClient> dataProvider, Provider<AppDataCache> baseEventProvider, Provider<ActionManager> baseBinderProvider) {
        this.appProvider = appProvider;
        this.fragmentInjectorProvider = fragmentInjectorProvider;
        this.baseProvider = baseProvider;
        this.libraryProvider = libraryProvider;
        this.dataProvider = dataProvider;
        this.baseEventProvider = baseEventProvider;
        this.baseBinderProvider = baseBinderProvider;
    }

    /**
     * Static factory that just calls the constructor and returns the result as a MembersInjector.
     */
    public static MembersInjector<HistoryBrowserActivity> create(Provider<ActivityStack> appProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<Navigator> baseProvider, Provider<ImageLoader> libraryProvider, Provider<HttpClient> dataProvider, Provider<AppDataCache> baseEventProvider, Provider<ActionManager> baseBinderProvider) {
        return new HistoryBrowserActivityMembersInjector(appProvider, fragmentInjectorProvider, baseProvider, libraryProvider, dataProvider, baseEventProvider, baseBinderProvider);
    }

    @Override
    public void injectMembers(HistoryBrowserActivity instance) {
        injectFields(instance);
    }

    /**
     * Providers are read one at a time in this order. An exception from one of them stops the
     * method, so the later fields are never set while the earlier ones stay assigned.
     */
    public void injectFields(HistoryBrowserActivity activity) {
        BaseActivityInjector.injectActivityStack(activity, appProvider.get());
        BaseActivityInjector.injectFragmentInjector(activity, fragmentInjectorProvider.get());
        BaseActivityInjector.injectRouter(activity, baseProvider.get());
        BaseActivityInjector.injectImageLoader(activity, libraryProvider.get());
        BaseActivityInjector.injectAppContext(activity, dataProvider.get());
        BaseActivityInjector.injectCache(activity, baseEventProvider.get());
        BaseActivityInjector.injectLifecycleTracker(activity, baseBinderProvider.get());
    }

}
