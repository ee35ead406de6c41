/*
 * Keeps per-pid caches of Baidu native ads and hands them out one at a time to AdCallback objects.
 * It also has a direct path, loadAds, that passes a whole batch of loaded ads to an AdListener. On
 * a cache miss, requestAd registers the callback in pendingCallbacks and calls fetchAd, which uses
 * pendingPids to keep one preload request per pid in flight. BaiduPreloadListener refills the
 * cache when the request returns and serves the waiting callbacks for that pid, or drops them on
 * failure. release destroys the loaders of both paths and empties every map.
 */
package com.ralreza.ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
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
    /**
     * One preload loader per pid, created on the first miss and reused for every later fetch of
     * that pid.
     */
    private final ArrayMap<String, com.baidu.mobad.feeds.BaiduNative> loaders;
    /**
     * Loaders made by loadAds. Each call adds one, and they are kept so that release can destroy
     * them.
     */
    private final List<com.baidu.mobad.feeds.BaiduNative> directLoaders;
    private final Map<String, List<com.baidu.mobad.feeds.NativeResponse>> cachedAds;
    /**
     * Pids with a preload request in flight. fetchAd checks this set so that a second miss for the
     * same pid does not start another request.
     */
    private final Set<String> pendingPids;
    /**
     * Maps each waiting callback to the pid it waits for. It is keyed by callback, so a callback
     * that misses on pid A and then on pid B before delivery waits only for B.
     */
    private final Map<AdCallback, String> pendingCallbacks;

    public BaiduAdFetcher(@NonNull Context context) {
        // Only the application context is kept, so the fetcher does not hold on to the caller's
        // Context.
        this.context = context.getApplicationContext();
        this.loaders = new ArrayMap<>();
        this.directLoaders = new ArrayList<>();
        this.cachedAds = new HashMap<>();
        this.pendingPids = new HashSet<>();
        this.pendingCallbacks = new HashMap<>();
    }

    /**
     * Results go straight to the given listener and bypass the cache and the waiting callbacks.
     * Nothing is delivered on error, or when no response passes isAdAvailable(context).
     */
    public void loadAds(String pid, AdListener callback) {
        com.baidu.mobad.feeds.BaiduNative loader = new com.baidu.mobad.feeds.BaiduNative(context, pid, new BaiduLoadListener(callback));
        directLoaders.add(loader);
        loader.makeRequest(new com.baidu.mobad.feeds.RequestParameters.Builder()
                .downloadAppConfirmPolicy(com.baidu.mobad.feeds.RequestParameters.DOWNLOAD_APP_CONFIRM_ONLY_MOBILE)
                .build());
    }

    /**
     * On a cache hit the ad is delivered at once. On a miss the callback first gets null, then
     * gets an ad later through refresh again. Ads are served last-in, first-out.
     */
    public void requestAd(AdCallback callback, String pid) {
        List<com.baidu.mobad.feeds.NativeResponse> ads = cachedAds.get(pid);
        if (ads == null) {
            ads = new ArrayList<>();
            cachedAds.put(pid, ads);
        }
        if (ads.isEmpty()) {
            callback.refresh(null);
            pendingCallbacks.put(callback, pid);
            fetchAd(pid);
        } else {
            callback.refresh(ads.remove(ads.size() - 1));
        }
    }

    /**
     * Starts at most one preload request per pid. A call made while one is pending does nothing,
     * and the waiting callback is served when that request returns.
     */
    private void fetchAd(String pid) {
        if (!pendingPids.contains(pid)) {
            pendingPids.add(pid);
            com.baidu.mobad.feeds.BaiduNative loader = loaders.get(pid);
            if (loader == null) {
                loader = new com.baidu.mobad.feeds.BaiduNative(context, pid, new BaiduPreloadListener(pid));
                loaders.put(pid, loader);
            }
            loader.makeRequest(new com.baidu.mobad.feeds.RequestParameters.Builder()
                    .downloadAppConfirmPolicy(com.baidu.mobad.feeds.RequestParameters.DOWNLOAD_APP_CONFIRM_ONLY_MOBILE)
                    .build());
        }
    }

    /**
     * Destroys the loaders of both paths and empties the caches and waiting callbacks. A later
     * miss for a pid creates a new loader for it.
     */
    public void release() {
        pendingCallbacks.clear();
        for (List<com.baidu.mobad.feeds.NativeResponse> ads : cachedAds.values()) {
            ads.clear();
        }
        cachedAds.clear();
        for (com.baidu.mobad.feeds.BaiduNative loader : loaders.values()) {
            loader.destroy();
        }
        loaders.clear();
        for (com.baidu.mobad.feeds.BaiduNative loader : directLoaders) {
            loader.destroy();
        }
        directLoaders.clear();
    }

    public interface AdListener {
        void onAdsLoaded(List<com.baidu.mobad.feeds.NativeResponse> nativeResponses);
    }

    private class BaiduLoadListener implements com.baidu.mobad.feeds.BaiduNative.BaiduNativeNetworkListener {
        private AdListener listener;

        public BaiduLoadListener(AdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onNativeLoad(List<com.baidu.mobad.feeds.NativeResponse> nativeResponses) {
            // A null or empty result is dropped without calling the listener.
            if (nativeResponses == null || nativeResponses.size() == 0) return;
            List<com.baidu.mobad.feeds.NativeResponse> validAds = new ArrayList<>(nativeResponses.size());
            for (com.baidu.mobad.feeds.NativeResponse n : nativeResponses) {
                if (n.isAdAvailable(context)) {
                    validAds.add(n);
                }
            }
            if (validAds.size() > 0) {
                listener.onAdsLoaded(validAds);
            }
        }

        @Override
        public void onNativeFail(com.baidu.mobad.feeds.NativeErrorCode adError) {
            // ignore
        }
    }

    private class BaiduPreloadListener implements com.baidu.mobad.feeds.BaiduNative.BaiduNativeNetworkListener {
        private final String pid;

        private BaiduPreloadListener(String pid) {
            this.pid = pid;
        }

        @Override
        public void onNativeLoad(List<com.baidu.mobad.feeds.NativeResponse> nativeResponses) {
            // This is cleared first so that the fetchAd call in the loop below can start a new
            // request instead of being skipped.
            pendingPids.remove(pid);
            if (nativeResponses != null && !nativeResponses.isEmpty()) {
                List<com.baidu.mobad.feeds.NativeResponse> ads = cachedAds.get(pid);
                if (ads == null) {
                    ads = new ArrayList<>();
                    cachedAds.put(pid, ads);
                }
                for (com.baidu.mobad.feeds.NativeResponse nr : nativeResponses) {
                    // Only responses for which isAdAvailable(context) returns true are cached.
                    if (!nr.isAdAvailable(context)) continue;
                    ads.add(nr);
                }
                // If every response fails isAdAvailable, the waiting callbacks stay registered and
                // no request starts here. The next requestAd miss for this pid starts one.
                if (!ads.isEmpty()) {
                    Iterator<Map.Entry<AdCallback, String>> iterator = pendingCallbacks.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<AdCallback, String> entry = iterator.next();
                        if (!TextUtils.equals(pid, entry.getValue())) continue;
                        // Reached only when waiters outnumber the ads. With two ads and three
                        // waiters for this pid, two are served, and the third triggers a new
                        // request and stays registered. HashMap iteration order decides which
                        // waiters are served first.
                        if (ads.isEmpty()) {
                            fetchAd(pid);
                            break;
                        }
                        AdCallback callback = entry.getKey();
                        callback.refresh(ads.remove(ads.size() - 1));
                        iterator.remove();
                    }
                }
            }
        }

        @Override
        public void onNativeFail(com.baidu.mobad.feeds.NativeErrorCode adError) {
            pendingPids.remove(pid);
            // A failure for one pid drops the waiting callbacks of that pid.
            pendingCallbacks.values().removeAll(Collections.singleton(pid));
        }
    }

}
