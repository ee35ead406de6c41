/*
 * Plugs Navigator creation into the dependency graph through the Factory interface: get goes to
 * getInstance, which passes the stored module and providers to provideInstance. That method
 * resolves the providers and calls provideUiTask, where the module builds the object and the
 * result is checked. The constructor and create only store references, so no provider is asked
 * until an instance is requested.
 */
package com.valnodex.headline.di;

import com.ralreza.library.app.ActivityStack;
import com.valnodex.headline.base.ActionManager;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.Navigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for Navigator, built by AppModule.provideNavigator from the data cache, the
 * activity stack and the action manager. It keeps no instance between calls.
 */
public final class BaseComponentFactory
        implements Factory {
    private final AppModule appModule;

    private final Provider<AppDataCache> appDataCacheProvider;

    private final Provider<ActivityStack> activityStackProvider;

    private final Provider<ActionManager> actionManagerProvider;

    public BaseComponentFactory(
            AppModule m,
            Provider<AppDataCache> appDataCacheProvider,
            Provider<ActivityStack> activityStackProvider,
            Provider<ActionManager> actionManagerProvider) {
        appModule = m;
        this.appDataCacheProvider = appDataCacheProvider;
        this.activityStackProvider = activityStackProvider;
        this.actionManagerProvider = actionManagerProvider;
    }

    public Navigator getInstance() {
        return provideInstance(appModule, appDataCacheProvider, activityStackProvider, actionManagerProvider);
    }

    /**
     * Providers are resolved left to right: data cache, activity stack, action manager; if one
     * throws, the later ones are not asked and the module is not called.
     */
    public static Navigator provideInstance(AppModule m, Provider<AppDataCache> appDataCacheProvider, Provider<ActivityStack> activityStackProvider, Provider<ActionManager> actionManagerProvider) {
        return BaseComponentFactory.provideUiTask(m, appDataCacheProvider.get(), activityStackProvider.get(), actionManagerProvider.get());
    }

    public static BaseComponentFactory create(AppModule m, Provider<AppDataCache> appDataCacheProvider, Provider<ActivityStack> activityStackProvider, Provider<ActionManager> actionManagerProvider) {
        return new BaseComponentFactory(m, appDataCacheProvider, activityStackProvider, actionManagerProvider);
    }

    public static Navigator provideUiTask(AppModule m, AppDataCache appDataCache, ActivityStack activityStack, ActionManager actionManager) {
        // checkNotNull turns a null from provideNavigator into a NullPointerException carrying
        // this message, so callers never receive null.
        return Preconditions.checkNotNull(m.provideNavigator(appDataCache, activityStack, actionManager), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Factory is used raw here, so get must return Object; it only delegates to getInstance.
     */
    @Override
    public Object get() {
        return this.getInstance();
    }
}
