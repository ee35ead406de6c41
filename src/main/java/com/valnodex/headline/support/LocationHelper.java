/*
 * Looks up the device's city for one caller at a time. requestLocation drops any earlier request,
 * picks the network provider if enabled, otherwise GPS, and asks for a single fix on the main
 * looper. The fix is geocoded on a new thread, and the result is posted back to the main thread.
 * It is delivered only if the same request is still current, and each request's callback runs at
 * most once.
 */
package com.valnodex.headline.support;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valnodex.headline.data.proto.AppProto;

import java.util.List;
import java.util.Locale;

/**
 * Finds the city the device is in: one fix from the network (or GPS) provider, turned into a city
 * name by the platform Geocoder. The callback runs on the main thread and gets null when the city
 * cannot be found (no permission, no provider, no geocoder result).
 */
public class LocationHelper {

    public interface LocationCallback {
        void onLocation(AppProto.City location);
    }

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The current request; null once it has been delivered or stopped. It is read and written on
     * the main thread.
     */
    private LocationCallback callback;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Removing the listener keeps a later fix from starting a second lookup.
            locationManager.removeUpdates(this);
            resolveCity(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationHelper(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestLocation(LocationCallback callback) {
        // Cancels any fix still pending from an earlier request, so only the newest caller is
        // answered.
        stop();
        this.callback = callback;
        String provider = null;
        if (locationManager != null && hasPermission()) {
            // The network provider is preferred; GPS is used only when the network provider is
            // off.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
        }
        if (provider == null) {
            // With no permission, no location service or no enabled provider, the callback is
            // answered with null right away, on the caller's thread, before this method returns.
            deliver(null);
            return;
        }
        try {
            locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // A permission withdrawn after the check ends up here and is reported as no city.
            deliver(null);
        }
    }

    /** Drops the pending request; its callback is not called. */
    public void stop() {
        callback = null;
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }

    private boolean hasPermission() {
        // Either coarse or fine permission is enough.
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void resolveCity(final Location location) {
        // The request is captured now, so that only this request can later receive the result.
        final LocationCallback target = callback;
        // Geocoder lookups block on I/O, so the lookup runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppProto.City city = null;
                try {
                    if (Geocoder.isPresent()) {
                        List<Address> addresses = new Geocoder(context, Locale.getDefault())
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            Address address = addresses.get(0);
                            // The locality is used if present, otherwise the sub-admin area. If
                            // both are empty the city stays null.
                            String name = !TextUtils.isEmpty(address.getLocality()) ? address.getLocality() : address.getSubAdminArea();
                            if (!TextUtils.isEmpty(name)) {
                                city = AppProto.City.newBuilder().setName(name).build();
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                final AppProto.City result = city;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stop or a newer request since the fix replaces the callback, and this
                        // result is then dropped.
                        if (callback == target) {
                            deliver(result);
                        }
                    }
                });
            }
        }, "LocationHelper").start();
    }

    private void deliver(AppProto.City city) {
        LocationCallback target = callback;
        // The field is cleared before the call, so a request made inside onLocation isn't
        // cancelled when it returns, and this callback can't fire twice.
        callback = null;
        if (target != null) {
            target.onLocation(city);
        }
    }
}
