package com.ralreza.ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 百度联盟广告获取器
 */
public class BaiduAdFetcher {
    private final String tag = "BaiDuAdFetcher";
    private final Context context;
    private final ArrayMap<String, com.baidu.c.a.a_2> loaders;
    private final Map<String, List<com.baidu.c.a.e_2>> cachedAds;
    /**
     * Holds each pid with a fetch in flight, so that at most one preload request runs per pid at a
     * time.
     */
    private final Set<String> pendingPids;
    /**
     * Maps each waiting callback to the pid it waits for. A callback that asks again replaces its
     * earlier pid.
     */
    private final Map<AdCallback, String> pendingCallbacks;

    public BaiduAdFetcher(@NonNull Context context) {
        // The application context is kept so that the fetcher never holds a reference to an
        // Activity.
        this.context = context.getApplicationContext();
        this.loaders = new ArrayMap<>();
        this.cachedAds = new HashMap<>();
        this.pendingPids = new HashSet<>();
        this.pendingCallbacks = new HashMap<>();
    }

    /**
     * Results go straight to the given listener and bypass the cache and the waiting callbacks.
     * Nothing is delivered on error, or when no response passes a(context).
     */
    public void loadAds(String pid, AdListener callback) {
        com.baidu.c.a.a_2 loader = loaders.get(pid);
        if (loader == null) {
            loader = new com.baidu.c.a.a_2(context, pid, new BaiduLoadListener(callback));
        }
        loader.a(new com.baidu.c.a.f_2.a_2()
                .c(1)
                .a());
    }

    /**
     * On a cache hit the ad is delivered at once. On a miss the callback first gets null, then
     * gets an ad later through onAdLoaded again. Ads are served last-in, first-out.
     */
    public void requestAd(AdCallback callback, String pid) {
        List<com.baidu.c.a.e_2> ads = cachedAds.get(pid);
        if (ads == null) {
            ads = new ArrayList<>();
            cachedAds.put(pid, ads);
        }
        if (ads.isEmpty()) {
            callback.onAdLoaded(null);
            // The callback is registered before fetchAd, so a result that arrives during the call
            // still finds it.
            pendingCallbacks.put(callback, pid);
            fetchAd(pid);
        } else {
            callback.onAdLoaded(ads.remove(ads.size() - 1));
        }
    }

    private void fetchAd(String pid) {
        if (!pendingPids.contains(pid)) {
            pendingPids.add(pid);
            com.baidu.c.a.a_2 loader = loaders.get(pid);
            if (loader == null) {
                loader = new com.baidu.c.a.a_2(context, pid, new BaiduPreloadListener(pid));
                loaders.put(pid, loader);
            }
            loader.a(new com.baidu.c.a.f_2.a_2()
                    .c(1)
                    .a());
        }
    }

    public void release() {
        // Waiting callbacks are dropped first, so that results arriving after release reach no
        // one.
        pendingCallbacks.clear();
        for (List<com.baidu.c.a.e_2> ads : cachedAds.values()) {
            ads.clear();
        }
        cachedAds.clear();
        for (com.baidu.c.a.a_2 loader : loaders.values()) {
            loader.a();
        }
        loaders.clear();
    }

    public interface AdListener {
        void onAdsLoaded(List<com.baidu.c.a.e_2> nativeResponses);
    }

    private class BaiduLoadListener implements com.baidu.c.a.a_2.b_2 {
        private AdListener listener;

        public BaiduLoadListener(AdListener listener) {
            this.listener = listener;
        }

        @Override
        public void a(List<com.baidu.c.a.e_2> nativeResponses) {
            // Empty or null results are dropped silently.
            if (nativeResponses == null || nativeResponses.size() == 0) return;
            List<com.baidu.c.a.e_2> validAds = new ArrayList<>(nativeResponses.size());
            for (com.baidu.c.a.e_2 n : nativeResponses) {
                if (n.a(context)) {
                    validAds.add(n);
                }
            }
            if (validAds.size() > 0) {
                listener.onAdsLoaded(validAds);
            }
        }

        @Override
        public void a(com.baidu.c.a.d_2 adError) {
            // ignore
        }
    }

    private class BaiduPreloadListener implements com.baidu.c.a.a_2.b_2 {
        private final String pid;

        private BaiduPreloadListener(String pid) {
            this.pid = pid;
        }

        @Override
        public void a(List<com.baidu.c.a.e_2> nativeResponses) {
            if (nativeResponses != null && !nativeResponses.isEmpty()) {
                List<com.baidu.c.a.e_2> ads = cachedAds.get(pid);
                if (ads == null) {
                    ads = new ArrayList<>();
                    cachedAds.put(pid, ads);
                }
                for (com.baidu.c.a.e_2 nr : nativeResponses) {
                    // Only responses for which a(context) returns true are cached.
                    if (!nr.a(context)) continue;
                    ads.add(nr);
                }
                if (!ads.isEmpty()) {
                    // An explicit iterator is used so that each served callback can be removed
                    // during the loop without a ConcurrentModificationException.
                    Iterator<Map.Entry<AdCallback, String>> iterator = pendingCallbacks.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<AdCallback, String> entry = iterator.next();
                        if (!TextUtils.equals(pid, entry.getValue())) continue;
                        if (ads.isEmpty()) {
                            fetchAd(pid);
                            break;
                        }
                        AdCallback callback = entry.getKey();
                        callback.onAdLoaded(ads.remove(ads.size() - 1));
                        iterator.remove();
                    }
                }
            }
            // This runs whether or not anything was cached, so the next miss can start a new
            // fetch.
            pendingPids.remove(pid);
        }

        @Override
        public void a(com.baidu.c.a.d_2 adError) {
            pendingPids.remove(pid);
            // A failure for one pid drops the waiting callbacks of every pid.
            pendingCallbacks.clear();
        }
    }

}
