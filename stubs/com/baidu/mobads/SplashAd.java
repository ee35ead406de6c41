/*
 * Stand-in for the Baidu Mobads SDK's SplashAd (com.baidu.mobads), not served here: a splash ad shown in the
 * given parent. On the main thread after the constructor returns it puts a plain ad view (title and text on a
 * solid colour) into the parent and reports it present; it reports it dismissed after 5 seconds, or at once on
 * a tap, which reports the click and opens the ad's landing page with ACTION_VIEW first. Nothing is reported
 * after destroy().
 */
package com.baidu.mobads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAd(final Context context, final ViewGroup adsParent, final SplashAdListener listener,
                    final String adPlaceId, boolean canClick) {
        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        };
        handler.post(new Runnable() {
            @Override
            public void run() {
                TextView view = new TextView(context);
                view.setText("百度开屏广告\n百度示例推广");
                view.setGravity(Gravity.CENTER);
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(0xFF2F6FDE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.removeCallbacks(dismiss);
                        listener.onAdClick();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://landing.example/" + adPlaceId))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        dismiss.run();
                    }
                });
                adsParent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                listener.onAdPresent();
                handler.postDelayed(dismiss, 5000);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
