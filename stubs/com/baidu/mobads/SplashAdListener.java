/*
 * Stand-in for the Baidu Mobads SDK's SplashAdListener (com.baidu.mobads), not served here.
 */
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdFailed(String reason);

    void onAdDismissed();

    void onAdClick();
}
