/*
 * Stand-in for the GDT ad SDK's SplashAD (com.qq.e.ads.splash), not served here: a splash ad shown in the
 * given container. On the main thread after the constructor returns it puts a plain ad view (the SDK's
 * NativeExpressADView, rendered) into the container and reports it present and exposed; it reports it
 * dismissed after 5 seconds, or at once on a tap, which reports the click and opens the ad's landing page with
 * ACTION_VIEW first.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;

public class SplashAD {
    public SplashAD(final Activity activity, final ViewGroup container, String appId, final String posId,
                    final SplashADListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                listener.onADDismissed();
            }
        };
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String landingUrl = "http://landing.example/" + posId;
                NativeExpressADView view = new NativeExpressADView(activity, "广点通开屏广告", landingUrl);
                view.render();
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.removeCallbacks(dismiss);
                        listener.onADClicked();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl)));
                        dismiss.run();
                    }
                });
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                listener.onADPresent();
                listener.onADExposure();
                handler.postDelayed(dismiss, 5000);
            }
        });
    }
}
