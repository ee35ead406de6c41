/*
 * Wires the shared base-activity dependencies into an existing ChangedPwdActivity. The constructor
 * or create captures seven javax.inject providers. injectMembers then delegates to injectFields,
 * which pulls one value from each provider and passes it to the matching static setter of
 * BaseActivityInjector. The activity gets no extra fields from this class.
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

public final class ChangedPwdActivityMembersInjector implements MembersInjector<ChangedPwdActivity> {
    /**
     * Each provider field is read only inside injectFields, and a new get happens on every
     * injection. Sharing of objects across activities follows from the binding's scope, not from
     * this class.
     */
    private final Provider<ActivityStack> appProvider;

    private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

    private final Provider<Navigator> baseProvider;

    private final Provider<ImageLoader> libraryProvider;

    private final Provider<HttpClient> dataProvider;

    private final Provider<AppDataCache> baseEventProvider;

    private final Provider<ActionManager> baseBinderProvider;

    /**
     * No validation is done. A null provider surfaces as a NullPointerException on its first get.
     */
    public ChangedPwdActivityMembersInjector(Provider<ActivityStack> appProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<Navigator> baseProvider, Provider<ImageLoader> libraryProvider, Provider<HttpClient> dataProvider, Provider<AppDataCache> baseEventProvider, Provider<ActionManager> baseBinderProvider) {
        this.appProvider = appProvider;
        this.fragmentInjectorProvider = fragmentInjectorProvider;
        this.baseProvider = baseProvider;
        this.libraryProvider = libraryProvider;
        this.dataProvider = dataProvider;
        this.baseEventProvider = baseEventProvider;
        this.baseBinderProvider = baseBinderProvider;
    }

    /**
     * Static factory typed as MembersInjector. It only forwards to the constructor.
     */
    public static MembersInjector<ChangedPwdActivity> create(Provider<ActivityStack> appProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<Navigator> baseProvider, Provider<ImageLoader> libraryProvider, Provider<HttpClient> dataProvider, Provider<AppDataCache> baseEventProvider, Provider<ActionManager> baseBinderProvider) {
        return new ChangedPwdActivityMembersInjector(appProvider, fragmentInjectorProvider, baseProvider, libraryProvider, dataProvider, baseEventProvider, baseBinderProvider);
    }

    @Override
    public void injectMembers(ChangedPwdActivity instance) {
        injectFields(instance);
    }

    /**
     * The order of the get calls is the order in which the providers are asked for values. A
     * failure partway through leaves the activity partly injected, with the later fields still
     * empty.
     */
    public void injectFields(ChangedPwdActivity activity) {
        BaseActivityInjector.injectActivityStack(activity, appProvider.get());
        BaseActivityInjector.injectFragmentInjector(activity, fragmentInjectorProvider.get());
        BaseActivityInjector.injectRouter(activity, baseProvider.get());
        BaseActivityInjector.injectImageLoader(activity, libraryProvider.get());
        BaseActivityInjector.injectAppContext(activity, dataProvider.get());
        BaseActivityInjector.injectCache(activity, baseEventProvider.get());
        BaseActivityInjector.injectLifecycleTracker(activity, baseBinderProvider.get());
    }

}
