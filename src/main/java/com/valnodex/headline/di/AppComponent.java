/*
 * Declares the singleton root Dagger component that installs the Android and support injector maps
 * and ActivityModule, and injects the HeadlineApp instance.
 */
package com.valnodex.headline.di;

import com.valnodex.headline.base.HeadlineApp;

import javax.inject.Singleton;

import dagger.Component;
import dagger.android.AndroidInjectionModule;
import dagger.android.support.AndroidSupportInjectionModule;

@Singleton
@Component(modules = {AndroidInjectionModule.class, AndroidSupportInjectionModule.class, ActivityModule.class})
public interface AppComponent {

    void inject(HeadlineApp application);
}
