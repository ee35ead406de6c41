/*
 * Stand-in for the GDT ad SDK's NativeExpressADView (com.qq.e.ads.nativ), not served here: the view of one
 * template ad (NativeExpressAD's and SplashAD's). render() shows the plain ad, its title and a short text on a
 * solid colour; a tap on the view opens the ad's landing page with ACTION_VIEW, as the SDK does. destroy()
 * removes the ad's views and its tap.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    private final String title;

    public NativeExpressADView(final Context context, String title, final String landingUrl) {
        super(context);
        this.title = title;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    public void render() {
        removeAllViews();
        TextView view = new TextView(getContext());
        view.setText(title + "\n广点通示例推广");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF12A150);
        view.setGravity(Gravity.CENTER);
        view.setPadding(28, 24, 28, 24);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Frees the ad's view; the SDK asks for this once an ad is no longer shown. */
    public void destroy() {
        removeAllViews();
        setOnClickListener(null);
    }
}
