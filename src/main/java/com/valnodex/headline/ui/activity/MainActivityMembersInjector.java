/*
 * Injects a MainActivity that has already been constructed, using twelve providers. injectFields
 * first passes seven values to BaseActivityInjector's static setters, as the other activity
 * injectors do. It then writes eight MainActivity fields through this class's own static setters.
 * Three of the seven base providers (dataProvider, baseEventProvider and baseProvider) are read a
 * second time for those MainActivity fields. The constructor and create must receive the providers
 * in exactly the declared order, because they are stored by position.
 */
package com.valnodex.headline.ui.activity;

import android.support.v4.app.Fragment;

import com.ralreza.library.app.ActivityStack;
import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.ActionManager;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.push.PushManager;
import com.valnodex.headline.support.LocationHelper;
import com.valnodex.headline.ui.base.BaseActivityInjector;
import com.valnodex.headline.ui.contract.LoginView;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  /**
   * The first seven providers feed the base setters. The last five are used only for
   * MainActivity's own fields.
   */
  private final Provider<ActivityStack> appProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private final Provider<Navigator> baseProvider;

  private final Provider<ImageLoader> libraryProvider;

  private final Provider<HttpClient> dataProvider;

  private final Provider<AppDataCache> baseEventProvider;

  private final Provider<ActionManager> baseBinderProvider;

  /**
   * The five provider fields from here on are filled from constructor parameters with different
   * names. The mapping is appStateProvider to baseRouterProvider, adManagerProvider to
   * navigatorProvider and dataLoaderProvider to widgetProvider.
   */
  private final Provider<AppPreferences> baseRouterProvider;

  private final Provider<EventDispatcher> navigatorProvider;

  private final Provider<LoginView> widgetProvider;

  private final Provider<LocationHelper> feedProvider;

  private final Provider<PushManager> pushProvider;

  /**
   * Stores all twelve arguments by position, with no null checks. Swapping two arguments of the
   * same generic type compiles but wires the wrong provider, and a null provider fails only at its
   * first get.
   */
  public MainActivityMembersInjector(Provider<ActivityStack> appProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<Navigator> baseProvider, Provider<ImageLoader> libraryProvider, Provider<HttpClient> dataProvider, Provider<AppDataCache> baseEventProvider, Provider<ActionManager> baseBinderProvider, Provider<AppPreferences> appStateProvider, Provider<EventDispatcher> adManagerProvider, Provider<LoginView> dataLoaderProvider, Provider<LocationHelper> feedProvider, Provider<PushManager> pushProvider) {
    this.appProvider = appProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.baseProvider = baseProvider;
    this.libraryProvider = libraryProvider;
    this.dataProvider = dataProvider;
    this.baseEventProvider = baseEventProvider;
    this.baseBinderProvider = baseBinderProvider;
    this.baseRouterProvider = appStateProvider;
    this.navigatorProvider = adManagerProvider;
    this.widgetProvider = dataLoaderProvider;
    this.feedProvider = feedProvider;
    this.pushProvider = pushProvider;
  }

  /**
   * Static factory that forwards the twelve providers unchanged to the constructor.
   */
  public static MembersInjector<MainActivity> create(Provider<ActivityStack> appProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<Navigator> baseProvider, Provider<ImageLoader> libraryProvider, Provider<HttpClient> dataProvider, Provider<AppDataCache> baseEventProvider, Provider<ActionManager> baseBinderProvider, Provider<AppPreferences> appStateProvider, Provider<EventDispatcher> adManagerProvider, Provider<LoginView> dataLoaderProvider, Provider<LocationHelper> feedProvider, Provider<PushManager> pushProvider) {
    return new MainActivityMembersInjector(appProvider, fragmentInjectorProvider, baseProvider, libraryProvider, dataProvider, baseEventProvider, baseBinderProvider, appStateProvider, adManagerProvider, dataLoaderProvider, feedProvider, pushProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectFields(instance);
  }

  /**
   * Base fields are set before the MainActivity fields, and values are fetched one at a time in
   * this order. Any exception from a get ends the method, so the fields set before it stay
   * assigned and the ones after it stay unassigned.
   */
  public void injectFields(MainActivity activity) {
    BaseActivityInjector.injectActivityStack(activity, appProvider.get());
    BaseActivityInjector.injectFragmentInjector(activity, fragmentInjectorProvider.get());
    BaseActivityInjector.injectRouter(activity, baseProvider.get());
    BaseActivityInjector.injectImageLoader(activity, libraryProvider.get());
    BaseActivityInjector.injectAppContext(activity, dataProvider.get());
    BaseActivityInjector.injectCache(activity, baseEventProvider.get());
    BaseActivityInjector.injectLifecycleTracker(activity, baseBinderProvider.get());
    // From here on, the values go to fields declared on MainActivity through the static setters
    // below.
    injectAppState(activity, baseRouterProvider.get());
    injectAdManager(activity, navigatorProvider.get());
    // dataProvider is read again here for deviceManager, after giving a value to injectAppContext.
    // The two fields share one HttpClient only if that binding is scoped, and the same holds for
    // baseEventProvider on the next line.
    injectDeviceManager(activity, dataProvider.get());
    injectUserManager(activity, baseEventProvider.get());
    injectDataLoader(activity, widgetProvider.get());
    // This unqualified call resolves to this class's injectRouter, not BaseActivityInjector's. It
    // reads baseProvider a second time to fill router2.
    injectRouter(activity, baseProvider.get());
    injectLocationProvider(activity, feedProvider.get());
    injectPushManager(activity, pushProvider.get());
  }

  /**
   * Each static setter below assigns one MainActivity field directly, so those fields must be
   * visible from this package. Any setter can also be called on its own without an injector
   * instance.
   */
  public static void injectAppState(MainActivity activity, AppPreferences appState) {
    activity.appState = appState;
  }

  public static void injectAdManager(MainActivity activity, EventDispatcher adManager) {
    activity.adManager = adManager;
  }

  public static void injectDeviceManager(MainActivity activity, HttpClient deviceManager) {
    activity.deviceManager = deviceManager;
  }

  public static void injectUserManager(MainActivity activity, AppDataCache userManager) {
    activity.userManager = userManager;
  }

  public static void injectDataLoader(MainActivity activity, LoginView dataLoader) {
    activity.dataLoader = dataLoader;
  }

  /**
   * Although it is named injectRouter, this setter stores the Navigator in router2.
   */
  public static void injectRouter(MainActivity activity, Navigator router) {
    activity.router2 = router;
  }

  public static void injectLocationProvider(MainActivity activity, LocationHelper locationProvider) {
    activity.locationProvider = locationProvider;
  }

  public static void injectPushManager(MainActivity activity, PushManager pushManager) {
    activity.pushManager = pushManager;
  }

}
