/*
 * Supplies the dependency fields of an ArticleSearchActivity that already exists, as a Dagger
 * members injector. It keeps seven javax.inject providers, passed in through the constructor or
 * through create. On each injectMembers call it asks every provider for a value and hands that
 * value to one static setter of BaseActivityInjector. It sets no fields of its own on the
 * activity, so the activity receives only what those base setters write.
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

public final class ArticleSearchActivityMembersInjector implements MembersInjector<ArticleSearchActivity> {
    /**
     * Providers are stored rather than their values, so get runs once per injection. Whether two
     * activities end up with the same object depends on how each binding is scoped.
     */
    private final Provider<ActivityStack> appProvider;

    private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

    private final Provider<Navigator> baseProvider;

    private final Provider<ImageLoader> libraryProvider;

    private final Provider<HttpClient> dataProvider;

    private final Provider<AppDataCache> baseEventProvider;

    private final Provider<ActionManager> baseBinderProvider;

    /**
     * Stores the providers as given, with no null checks. A null provider fails with a
     * NullPointerException only later, when injectFields calls get on it.
     */
    public ArticleSearchActivityMembersInjector(Provider<ActivityStack> appProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<Navigator> baseProvider, Provider<ImageLoader> libraryProvider, Provider<HttpClient> dataProvider, Provider<AppDataCache> baseEventProvider, Provider<ActionManager> baseBinderProvider) {
        this.appProvider = appProvider;
        this.fragmentInjectorProvider = fragmentInjectorProvider;
        this.baseProvider = baseProvider;
        this.libraryProvider = libraryProvider;
        this.dataProvider = dataProvider;
        this.baseEventProvider = baseEventProvider;
        this.baseBinderProvider = baseBinderProvider;
    }

    /**
     * Static factory that does the same as the constructor but returns the MembersInjector
     * interface type.
     */
    public static MembersInjector<ArticleSearchActivity> create(Provider<ActivityStack> appProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<Navigator> baseProvider, Provider<ImageLoader> libraryProvider, Provider<HttpClient> dataProvider, Provider<AppDataCache> baseEventProvider, Provider<ActionManager> baseBinderProvider) {
        return new ArticleSearchActivityMembersInjector(appProvider, fragmentInjectorProvider, baseProvider, libraryProvider, dataProvider, baseEventProvider, baseBinderProvider);
    }

    @Override
    public void injectMembers(ArticleSearchActivity instance) {
        injectFields(instance);
    }

    /**
     * The setters run in this fixed order. If any provider's get throws, the method stops there,
     * so the fields set earlier keep their values and every later one stays unassigned.
     */
    public void injectFields(ArticleSearchActivity activity) {
        BaseActivityInjector.injectActivityStack(activity, appProvider.get());
        BaseActivityInjector.injectFragmentInjector(activity, fragmentInjectorProvider.get());
        BaseActivityInjector.injectRouter(activity, baseProvider.get());
        BaseActivityInjector.injectImageLoader(activity, libraryProvider.get());
        BaseActivityInjector.injectAppContext(activity, dataProvider.get());
        BaseActivityInjector.injectCache(activity, baseEventProvider.get());
        BaseActivityInjector.injectLifecycleTracker(activity, baseBinderProvider.get());
    }

}
