/*
 * Stand-in for the feed ad SDK's AdClient (com.evrovan.feedads.api), whose SDK is not in the sources: a
 * client for one placement, built with its ids and template, that fetches ads and watches the list's scroll
 * and touch. newClient starts the SDK once per application, as the SDK's own start does: its context (App)
 * and its crash log (CrashHandler, and LogCache told of connectivity changes, so that a log kept offline
 * is sent once the network is back). Each getAd is answered with one plain ad for the placement, on the main
 * thread after the call returns: a title, an advertiser and images that the stand-in server serves; its
 * click opens its landing page with ACTION_VIEW, as the SDK does.
 */
package com.evrovan.feedads.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.evrovan.feedads.data.App;
import com.evrovan.feedads.data.net.netstatelistener.NetStateReceiver;
import com.evrovan.feedads.log.CrashHandler;
import com.evrovan.feedads.log.LogCache;

import java.util.Collections;

public class AdClient {
    private final String pid;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdClient(String pid) {
        this.pid = pid;
    }

    public static Builder newClient(FragmentActivity activity) {
        if (App.getContext() != activity.getApplicationContext()) {
            App.init(activity);
            CrashHandler.getInstance().init(activity);
            activity.getApplicationContext().registerReceiver(new NetStateReceiver(LogCache.getInstance()),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        return new Builder();
    }

    public AdClient with(FragmentActivity activity) {
        return this;
    }

    public void getAd(int count, final SimpleAdMutiRequestListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Collections.<AdData>singletonList(new PlainAd(pid)));
            }
        });
    }

    public void onScrollStateChanged(View view, int scrollState) {
    }

    public void onTouch(MotionEvent event) {
    }

    public static class Builder {
        private String pid;

        public Builder pid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder mid(String mid) {
            return this;
        }

        public Builder addAdTemplate(int templateId, int width, int height) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public AdClient create() {
            return new AdClient(pid);
        }
    }

    /** The plain ad of an answer for the placement. */
    private static class PlainAd implements AdData {
        private final String pid;

        PlainAd(String pid) {
            this.pid = pid;
        }

        @Override
        public String getTitle() {
            return "搜狗广告 1";
        }

        @Override
        public String getClient() {
            return "搜狗示例广告主";
        }

        @Override
        public String[] getImglist() {
            String image = "http://api.example/image/ad-" + pid + "-1-";
            return new String[]{image + "1.png", image + "2.png", image + "3.png"};
        }

        @Override
        public void onAdImpression(Context context) {
        }

        @Override
        public void onAdClick(Activity activity) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://landing.example/" + pid + "/1")));
        }
    }
}
