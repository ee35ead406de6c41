/*
 * Supplies SharedPrefs from AppModule.provideSharedPreferencesHelper: get and getInstance go
 * through provideSharedPrefs and provideSharedPrefsChecked, which rejects a null result.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.prefs.SharedPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryFactory
        implements Factory {
    private final AppModule appModule;

    public RepositoryFactory(AppModule m) {
        appModule = m;
    }

    public SharedPrefs getInstance() {
        return RepositoryFactory.provideSharedPrefs(appModule);
    }

    /**
     * Needs no other dependency, so only the module is passed; each call asks the module again.
     */
    public static SharedPrefs provideSharedPrefs(AppModule m) {
        return RepositoryFactory.provideSharedPrefsChecked(m);
    }

    public static RepositoryFactory create(AppModule m) {
        return new RepositoryFactory(m);
    }

    public static SharedPrefs provideSharedPrefsChecked(AppModule m) {
        return Preconditions.checkNotNull(m.provideSharedPreferencesHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.getInstance();
    }
}
