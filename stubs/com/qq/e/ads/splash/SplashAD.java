/*
 * Stand-in for the GDT ad SDK's SplashAD (com.qq.e.ads.splash), not served here: a splash ad shown in the
 * given container. The stand-in SDK has no ads: the listener's onNoAD is called on the main thread after the
 * constructor returns.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
                    final SplashADListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError());
            }
        });
    }
}
