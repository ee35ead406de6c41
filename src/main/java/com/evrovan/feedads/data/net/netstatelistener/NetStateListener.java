/*
 * Receives the three connectivity states NetStateReceiver reports after each change.
 */
package com.evrovan.feedads.data.net.netstatelistener;

public interface NetStateListener {

    void onWifiConnected();

    void onMobileConnected();

    void onDisconnected();
}
