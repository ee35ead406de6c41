/*
 * Stand-in for the GDT ad SDK's SplashADListener (com.qq.e.ads.splash, the 4.0-era API with the app id in the
 * splash constructor), not served here.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();
}
