/*
 * Stand-in for the feed ad SDK's AdClient (com.evrovan.feedads.api), whose SDK is not in the sources: a
 * client for one placement, built with its ids and template, that fetches ads and watches the list's scroll
 * and touch. The stand-in SDK has no ads: each getAd reports onFail to the listener, on the main thread after
 * the call returns.
 */
package com.evrovan.feedads.api;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

public class AdClient {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdClient() {
    }

    public static Builder newClient(FragmentActivity activity) {
        return new Builder();
    }

    public AdClient with(FragmentActivity activity) {
        return this;
    }

    public void getAd(int count, final SimpleAdMutiRequestListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(new Exception("no ad"));
            }
        });
    }

    public void onScrollStateChanged(View view, int scrollState) {
    }

    public void onTouch(MotionEvent event) {
    }

    public static class Builder {
        public Builder pid(String pid) {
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
            return new AdClient();
        }
    }
}
