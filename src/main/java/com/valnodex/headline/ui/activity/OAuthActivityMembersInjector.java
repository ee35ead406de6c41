/*
 * Injects an OAuthActivity that has already been constructed, using seven providers supplied
 * through the constructor or create. injectFields passes one value from each provider to a static
 * BaseActivityInjector setter. It then fills the activity's own router3 field with a second value
 * from the Navigator provider. The base fields are always set before router3.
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

public final class OAuthActivityMembersInjector implements MembersInjector<OAuthActivity> {
    /**
     * Providers are held so each injection fetches new values. Whether objects are shared across
     * calls depends on how each binding is scoped.
     */
    private final Provider<ActivityStack> appProvider;

    private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

    private final Provider<Navigator> baseProvider;

    private final Provider<ImageLoader> libraryProvider;

    private final Provider<HttpClient> dataProvider;

    private final Provider<AppDataCache> baseEventProvider;

    private final Provider<ActionManager> baseBinderProvider;

    /**
     * Stores the seven providers without validating them. A null provider fails only at its first
     * get during injection.
     */
    public OAuthActivityMembersInjector(Provider<ActivityStack> appProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<Navigator> baseProvider, Provider<ImageLoader> libraryProvider, Provider<HttpClient> dataProvider, Provider<AppDataCache> baseEventProvider, Provider<ActionManager> baseBinderProvider) {
        this.appProvider = appProvider;
        this.fragmentInjectorProvider = fragmentInjectorProvider;
        this.baseProvider = baseProvider;
        this.libraryProvider = libraryProvider;
        this.dataProvider = dataProvider;
        this.baseEventProvider = baseEventProvider;
        this.baseBinderProvider = baseBinderProvider;
    }

    /**
     * Static factory returning the constructor's result as a MembersInjector.
     */
    public static MembersInjector<OAuthActivity> create(Provider<ActivityStack> appProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<Navigator> baseProvider, Provider<ImageLoader> libraryProvider, Provider<HttpClient> dataProvider, Provider<AppDataCache> baseEventProvider, Provider<ActionManager> baseBinderProvider) {
        return new OAuthActivityMembersInjector(appProvider, fragmentInjectorProvider, baseProvider, libraryProvider, dataProvider, baseEventProvider, baseBinderProvider);
    }

    @Override
    public void injectMembers(OAuthActivity instance) {
        injectFields(instance);
    }

    /**
     * Runs the seven base setters and then router3, in this fixed order. An exception from any get
     * stops the method and leaves later fields, including router3, unassigned.
     */
    public void injectFields(OAuthActivity activity) {
        BaseActivityInjector.injectActivityStack(activity, appProvider.get());
        BaseActivityInjector.injectFragmentInjector(activity, fragmentInjectorProvider.get());
        BaseActivityInjector.injectRouter(activity, baseProvider.get());
        BaseActivityInjector.injectImageLoader(activity, libraryProvider.get());
        BaseActivityInjector.injectAppContext(activity, dataProvider.get());
        BaseActivityInjector.injectCache(activity, baseEventProvider.get());
        BaseActivityInjector.injectLifecycleTracker(activity, baseBinderProvider.get());
        // The unqualified injectRouter resolves to this class's static method, not
        // BaseActivityInjector's. baseProvider is read a second time for it, so router3 and the
        // Navigator passed to BaseActivityInjector.injectRouter are one object only when that
        // binding is scoped.
        injectRouter(activity, baseProvider.get());
    }

    /**
     * Public static setter that assigns router3 directly, which requires that field to be
     * accessible from this package. It can also be called on its own without an injector instance.
     */
    public static void injectRouter(OAuthActivity activity, Navigator router3) {
        activity.router3 = router3;
    }

}
