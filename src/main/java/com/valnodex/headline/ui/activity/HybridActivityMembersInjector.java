/*
 * Injects a HybridActivity that has already been constructed. It sets the same seven base fields
 * as the other activity injectors through BaseActivityInjector's static setters, plus one field of
 * its own, settingsProvider. Seven providers are captured by the constructor or create. On each
 * injectMembers call, injectFields reads every provider and reads the AppDataCache provider twice:
 * once for the base cache and once for settingsProvider.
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

public final class HybridActivityMembersInjector implements MembersInjector<HybridActivity> {
    /**
     * Providers are stored so values are fetched per injection. The scope of each binding decides
     * whether calls return one shared object or a new one each time.
     */
    private final Provider<ActivityStack> appProvider;

    private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

    private final Provider<Navigator> baseProvider;

    private final Provider<ImageLoader> libraryProvider;

    private final Provider<HttpClient> dataProvider;

    private final Provider<AppDataCache> baseEventProvider;

    private final Provider<ActionManager> baseBinderProvider;

    /**
     * Assigned without null checks. A null provider throws only when injectFields calls get on it.
     */
    public HybridActivityMembersInjector(Provider<ActivityStack> appProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<Navigator> baseProvider, Provider<ImageLoader> libraryProvider, Provider<HttpClient> dataProvider, Provider<AppDataCache> baseEventProvider, Provider<ActionManager> baseBinderProvider) {
        this.appProvider = appProvider;
        this.fragmentInjectorProvider = fragmentInjectorProvider;
        this.baseProvider = baseProvider;
        this.libraryProvider = libraryProvider;
        this.dataProvider = dataProvider;
        this.baseEventProvider = baseEventProvider;
        this.baseBinderProvider = baseBinderProvider;
    }

    /**
     * Static factory matching the constructor's seven arguments.
     */
    public static MembersInjector<HybridActivity> create(Provider<ActivityStack> appProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<Navigator> baseProvider, Provider<ImageLoader> libraryProvider, Provider<HttpClient> dataProvider, Provider<AppDataCache> baseEventProvider, Provider<ActionManager> baseBinderProvider) {
        return new HybridActivityMembersInjector(appProvider, fragmentInjectorProvider, baseProvider, libraryProvider, dataProvider, baseEventProvider, baseBinderProvider);
    }

    @Override
    public void injectMembers(HybridActivity instance) {
        injectFields(instance);
    }

    /**
     * The base setters run first and the HybridActivity field last. If a get throws, the method
     * stops and every later assignment, including settingsProvider, is skipped.
     */
    public void injectFields(HybridActivity activity) {
        BaseActivityInjector.injectActivityStack(activity, appProvider.get());
        BaseActivityInjector.injectFragmentInjector(activity, fragmentInjectorProvider.get());
        BaseActivityInjector.injectRouter(activity, baseProvider.get());
        BaseActivityInjector.injectImageLoader(activity, libraryProvider.get());
        BaseActivityInjector.injectAppContext(activity, dataProvider.get());
        BaseActivityInjector.injectCache(activity, baseEventProvider.get());
        BaseActivityInjector.injectLifecycleTracker(activity, baseBinderProvider.get());
        // baseEventProvider.get is called a second time here. So settingsProvider and the value
        // passed to injectCache are the same AppDataCache only if that binding returns a shared
        // instance, and an unscoped binding can supply two different objects.
        injectSettingsProvider(activity, baseEventProvider.get());
    }

    /**
     * A public static setter that writes the field directly, so settingsProvider must be
     * accessible from this package. It can also be called on its own to set just this one field.
     */
    public static void injectSettingsProvider(HybridActivity activity, AppDataCache settingsProvider) {
        activity.settingsProvider = settingsProvider;
    }

}
