/*
 * Stand-in for the Baidu Mobads SDK's SplashAd (com.baidu.mobads), not served here: a splash ad shown in the
 * given parent. The stand-in SDK has no ads: the listener's onAdFailed is called on the main thread after the
 * constructor returns, unless destroy() comes first.
 */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAd(Context context, ViewGroup adsParent, final SplashAdListener listener, String adPlaceId,
                    boolean canClick) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad");
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
