/*
 * A Dagger members injector for CityPickerDialog. It holds one provider for each @Inject field
 * and, in injectMembers, asks each provider for a value and assigns it straight to the dialog's
 * field. Direct assignment needs those fields to be non-private, so this class lives in the
 * dialog's package.
 */
package com.valnodex.headline.ui.citypicker;

import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.support.LocationHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CityPickerDialog_MembersInjector implements MembersInjector<CityPickerDialog> {
  private final Provider<AppPreferences> cityRepoProvider;
  private final Provider<LocationHelper> locationProvider;

  public CityPickerDialog_MembersInjector(
      Provider<AppPreferences> cityRepoProvider, Provider<LocationHelper> locationProvider) {
    this.cityRepoProvider = cityRepoProvider;
    this.locationProvider = locationProvider;
  }

  public static MembersInjector<CityPickerDialog> create(
      Provider<AppPreferences> cityRepoProvider, Provider<LocationHelper> locationProvider) {
    return new CityPickerDialog_MembersInjector(cityRepoProvider, locationProvider);
  }

  @Override
  public void injectMembers(CityPickerDialog instance) {
    // cityRepo is assigned before locationProvider, and each value is fetched from its provider at
    // the moment of injection.
    injectCityRepo(instance, cityRepoProvider.get());
    injectLocationProvider(instance, locationProvider.get());
  }

  public static void injectCityRepo(CityPickerDialog instance, AppPreferences cityRepo) {
    instance.cityRepo = cityRepo;
  }

  public static void injectLocationProvider(CityPickerDialog instance, LocationHelper locator) {
    instance.locationProvider = locator;
  }
}
