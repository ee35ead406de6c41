/*
 * Dagger members injector for WXPayEntryActivity. It holds one Provider per dependency, and
 * injectMembers calls get on each one and passes the value to the matching BaseActivityInjector
 * setter. create is a static factory that does the same as the constructor. The field names do not
 * describe the types they provide; only the constructor's parameter order ties each provider to
 * its setter.
 */
package com.elvetor.baizhuan.wxapi;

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

public final class WXPayEntryActivity_MembersInjector implements MembersInjector<WXPayEntryActivity> {
  private final Provider<ActivityStack> appProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private final Provider<Navigator> jsCallbackProvider;

  private final Provider<ImageLoader> prefsProvider;

  private final Provider<HttpClient> remoteRepoProvider;

  private final Provider<AppDataCache> resourceProvider;

  private final Provider<ActionManager> errorHandlerProvider;

  /**
   * The seven provider types are all different, so passing arguments in the wrong order fails to
   * compile rather than injecting the wrong value.
   */
  public WXPayEntryActivity_MembersInjector(Provider<ActivityStack> appProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<Navigator> jsCallbackProvider,
      Provider<ImageLoader> prefsProvider, Provider<HttpClient> remoteRepoProvider,
      Provider<AppDataCache> resourceProvider, Provider<ActionManager> errorHandlerProvider) {
    this.appProvider = appProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.jsCallbackProvider = jsCallbackProvider;
    this.prefsProvider = prefsProvider;
    this.remoteRepoProvider = remoteRepoProvider;
    this.resourceProvider = resourceProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  public static MembersInjector<WXPayEntryActivity> create(Provider<ActivityStack> appProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<Navigator> jsCallbackProvider,
      Provider<ImageLoader> prefsProvider, Provider<HttpClient> remoteRepoProvider,
      Provider<AppDataCache> resourceProvider, Provider<ActionManager> errorHandlerProvider) {
    // Nothing is cached; each call builds a new injector around the given providers.
    return new WXPayEntryActivity_MembersInjector(appProvider, fragmentInjectorProvider, jsCallbackProvider, prefsProvider, remoteRepoProvider, resourceProvider, errorHandlerProvider);
  }

  @Override
  public void injectMembers(WXPayEntryActivity instance) {
    // Go by type, not field name: the Navigator feeds injectRouter, the ImageLoader
    // injectImageLoader, the HttpClient injectAppContext, the AppDataCache injectCache, the
    // ActionManager injectLifecycleTracker.
    BaseActivityInjector.injectActivityStack(instance, appProvider.get());
    BaseActivityInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    BaseActivityInjector.injectRouter(instance, jsCallbackProvider.get());
    BaseActivityInjector.injectImageLoader(instance, prefsProvider.get());
    BaseActivityInjector.injectAppContext(instance, remoteRepoProvider.get());
    BaseActivityInjector.injectCache(instance, resourceProvider.get());
    BaseActivityInjector.injectLifecycleTracker(instance, errorHandlerProvider.get());
  }
}
