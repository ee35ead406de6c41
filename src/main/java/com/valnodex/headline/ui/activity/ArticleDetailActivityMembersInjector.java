/*
 * Dagger members injector for ArticleDetailActivity that holds seven providers and, on each
 * injection, takes one value from every provider and passes it to the matching static setter on
 * BaseActivityInjector. create is a static factory that builds the same object as the constructor,
 * and injectMembers, the MembersInjector entry point, just forwards to injectFields. Between
 * injections nothing is kept except the provider references, which are fixed at construction.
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

public final class ArticleDetailActivityMembersInjector implements MembersInjector<ArticleDetailActivity> {
    /**
     * Each provider is paired with a setter by its type, not by its field name: the ActivityStack
     * provider feeds injectActivityStack, the ImageLoader one feeds injectImageLoader and the
     * HttpClient one feeds injectAppContext, as listed in injectFields.
     */
    private final Provider<ActivityStack> analyticsProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;
    private final Provider<Navigator> routerProvider;
    private final Provider<ImageLoader> preferencesProvider;
    private final Provider<HttpClient> deviceManagerProvider;
    private final Provider<AppDataCache> sessionProvider;
    private final Provider<ActionManager> accountProvider;

    public ArticleDetailActivityMembersInjector(
            Provider<ActivityStack> analyticsProvider,
            Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
            Provider<Navigator> routerProvider,
            Provider<ImageLoader> preferencesProvider,
            Provider<HttpClient> deviceManagerProvider,
            Provider<AppDataCache> sessionProvider,
            Provider<ActionManager> accountProvider) {
        this.analyticsProvider = analyticsProvider;
        this.fragmentInjectorProvider = fragmentInjectorProvider;
        this.routerProvider = routerProvider;
        this.preferencesProvider = preferencesProvider;
        this.deviceManagerProvider = deviceManagerProvider;
        this.sessionProvider = sessionProvider;
        this.accountProvider = accountProvider;
    }

    /**
     * Every parameter has a different Provider type, so passing them in a different order than the
     * constructor expects would not compile.
     */
    public static MembersInjector<ArticleDetailActivity> create(
            Provider<ActivityStack> analyticsProvider,
            Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
            Provider<Navigator> routerProvider,
            Provider<ImageLoader> preferencesProvider,
            Provider<HttpClient> deviceManagerProvider,
            Provider<AppDataCache> sessionProvider,
            Provider<ActionManager> accountProvider) {
        return new ArticleDetailActivityMembersInjector(
                analyticsProvider,
                fragmentInjectorProvider,
                routerProvider,
                preferencesProvider,
                deviceManagerProvider,
                sessionProvider,
                accountProvider);
    }

    @Override
    public void injectMembers(ArticleDetailActivity instance) {
        injectFields(instance);
    }

    /**
     * get is called on every provider each time this runs, so values are fetched per activity
     * instance; if one get throws, the setters before it have already run and the ones after it
     * have not.
     */
    public void injectFields(ArticleDetailActivity instance) {
        BaseActivityInjector.injectActivityStack(instance, analyticsProvider.get());
        BaseActivityInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
        BaseActivityInjector.injectRouter(instance, routerProvider.get());
        BaseActivityInjector.injectImageLoader(instance, preferencesProvider.get());
        BaseActivityInjector.injectAppContext(instance, deviceManagerProvider.get());
        BaseActivityInjector.injectCache(instance, sessionProvider.get());
        BaseActivityInjector.injectLifecycleTracker(instance, accountProvider.get());
    }
}
