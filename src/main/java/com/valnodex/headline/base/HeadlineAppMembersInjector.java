/*
 * Dagger members injector for HeadlineApp. create builds it from three providers. injectMembers
 * then takes one value from each provider and writes it into the app's activityInjector,
 * serviceInjector and netModel fields, in that order. Each static inject method sets a single
 * field and can be called on its own.
 */
package com.valnodex.headline.base;

import android.app.Activity;
import android.app.Service;

import com.valnodex.headline.net.HttpClient;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class HeadlineAppMembersInjector implements MembersInjector<HeadlineApp> {
  /**
   * get() is called on each provider once for each injectApp call, so every injection receives
   * whatever the provider returns at that moment.
   */
  private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider;

  private final Provider<HttpClient> netModelProvider;

  public HeadlineAppMembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider,
      Provider<HttpClient> netModelProvider) {
    this.activityInjectorProvider = activityInjectorProvider;
    this.serviceInjectorProvider = serviceInjectorProvider;
    this.netModelProvider = netModelProvider;
  }

  public static MembersInjector<HeadlineApp> create(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider,
      Provider<HttpClient> netModelProvider) {
    return new HeadlineAppMembersInjector(
        activityInjectorProvider, serviceInjectorProvider, netModelProvider);
  }

  @Override
  public void injectMembers(HeadlineApp instance) {
    injectApp(instance);
  }

  public void injectApp(HeadlineApp instance) {
    injectActivityInjector(instance, activityInjectorProvider.get());
    injectServiceInjector(instance, serviceInjectorProvider.get());
    injectNetModel(instance, netModelProvider.get());
  }

  public static void injectActivityInjector(
      HeadlineApp instance, DispatchingAndroidInjector<Activity> activityInjector) {
    // Assigns the field directly, so the field must be visible from this package.
    instance.activityInjector = activityInjector;
  }

  public static void injectServiceInjector(
      HeadlineApp instance, DispatchingAndroidInjector<Service> serviceInjector) {
    instance.serviceInjector = serviceInjector;
  }

  public static void injectNetModel(
      HeadlineApp instance, HttpClient netModel) {
    instance.netModel = netModel;
  }
}
