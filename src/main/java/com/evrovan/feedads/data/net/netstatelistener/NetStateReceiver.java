/*
 * Does nothing until it is registered for connectivity broadcasts; each broadcast it receives is
 * turned into exactly one listener call, based on the current active network.
 */
package com.evrovan.feedads.data.net.netstatelistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Hands the system's connectivity changes to a listener: Wi-Fi or mobile data connected, by the
 * active network's type, or disconnected.
 */
public class NetStateReceiver extends BroadcastReceiver {

    private final NetStateListener listener;

    public NetStateReceiver(NetStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so the listener
        // hears onDisconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            listener.onDisconnected();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            listener.onWifiConnected();
        } else {
            // Every connected type other than Wi-Fi lands here, including Ethernet or Bluetooth
            // tethering, and is reported as mobile.
            listener.onMobileConnected();
        }
    }
}
