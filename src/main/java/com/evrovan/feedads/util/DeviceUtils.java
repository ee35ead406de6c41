/*
 * Static helpers that read device state: connectivity through the active NetworkInfo, the first
 * non-loopback IPv4 address from the network interfaces, and the last known location as text. Each
 * read falls back to a fixed value (false, "NONE" or "") when the information is missing, so
 * results can go straight into string fields.
 */
package com.evrovan.feedads.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtils {

    /**
     * True only when an active network exists and reports connected; no ConnectivityManager counts
     * as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** The first IPv4 address of the device that is not a loopback address, or "". */
    public static String getIp(Context context) {
        try {
            // Interfaces and addresses are walked in the order the system returns them and the
            // first match wins, so with Wi-Fi and mobile both up the result depends on that order.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.log(e);
        }
        return "";
    }

    /** The connected network's type name (e.g. "WIFI", "MOBILE"), or "NONE". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }

    /** "latitude,longitude" of the last known network or GPS fix, or "" without one. */
    public static String getLocation(Context context) {
        // Only the coarse permission is checked here; without it the method returns "" before
        // touching LocationManager.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return "";
        }
        try {
            // The network provider is asked first and GPS only when it has no fix; a fix at 52.52,
            // 13.40 is returned as "52.52,13.4".
            Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
        } catch (SecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * Shared by both connectivity reads; null when either the service or an active network is
     * missing.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
