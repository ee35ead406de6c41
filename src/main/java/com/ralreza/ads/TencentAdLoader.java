/*
 * Keeps a per-pid stock of Tencent express ad views and serves callbacks from it. requestAd hands
 * out a stocked view when there is one. Otherwise it answers null, parks the callback under its
 * pid and starts a load, with at most one load per pid in flight. A finished load adds its views
 * to the stock and serves parked callbacks for that pid, one view each, until the stock runs out.
 * A failed load drops those callbacks. requestAd and the listener share these maps without
 * synchronization.
 */
package com.ralreza.ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广点通模板广告获取器: caches the express ad views per placement id and hands them to the
 * waiting callbacks, like the other fetchers.
 */
public class TencentAdLoader {
    private final String tag = "TencentAdLoader";
    private final Context context;
    private final String appId;
    /**
     * One NativeExpressAD per pid, created on the first fetch and reused for later loads of that
     * pid.
     */
    private final ArrayMap<String, NativeExpressAD> loaders;
    private final Map<String, List<NativeExpressADView>> cachedAds;
    /**
     * Pids with a load in flight; while a pid is in here, repeated misses start no second,
     * overlapping load.
     */
    private final Set<String> pendingPids;
    /**
     * Maps each callback to the pid it waits for. Because it is keyed by callback, a callback that
     * asks again replaces its earlier pid and is served at most one view.
     */
    private final Map<AdCallback, String> pendingCallbacks;

    public TencentAdLoader(@NonNull Context context, String appId) {
        this.context = context;
        this.appId = appId;
        this.loaders = new ArrayMap<>();
        this.cachedAds = new HashMap<>();
        this.pendingPids = new HashSet<>();
        this.pendingCallbacks = new HashMap<>();
    }

    /**
     * A miss gives the callback null first, then an ad view once a load for this pid arrives.
     */
    public void requestAd(AdCallback callback, String pid) {
        List<NativeExpressADView> ads = cachedAds.get(pid);
        if (ads == null || ads.isEmpty()) {
            callback.refresh(null);
            pendingCallbacks.put(callback, pid);
            fetchAd(pid);
        } else {
            // Takes the last view, so the most recently loaded view goes out first and no elements
            // shift.
            callback.refresh(ads.remove(ads.size() - 1));
        }
    }

    private void fetchAd(String pid) {
        if (!pendingPids.contains(pid)) {
            pendingPids.add(pid);
            NativeExpressAD loader = loaders.get(pid);
            if (loader == null) {
                loader = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), appId, pid, new TencentLoadListener(pid));
                loaders.put(pid, loader);
            }
            // Asks for up to 10 views per load; views beyond the number of waiting callbacks stay
            // stocked for later requests.
            loader.loadAD(10);
        }
    }

    public void release() {
        pendingCallbacks.clear();
        for (List<NativeExpressADView> ads : cachedAds.values()) {
            for (NativeExpressADView view : ads) {
                view.destroy();
            }
            ads.clear();
        }
        cachedAds.clear();
        loaders.clear();
    }

    private class TencentLoadListener implements NativeExpressAD.NativeExpressADListener {
        private final String pid;

        private TencentLoadListener(String pid) {
            this.pid = pid;
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> views) {
            if (views != null && !views.isEmpty()) {
                List<NativeExpressADView> ads = cachedAds.get(pid);
                if (ads == null) {
                    ads = new ArrayList<>();
                    cachedAds.put(pid, ads);
                }
                ads.addAll(views);
                Iterator<Map.Entry<AdCallback, String>> iterator = pendingCallbacks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<AdCallback, String> entry = iterator.next();
                    if (!TextUtils.equals(pid, entry.getValue())) continue;
                    // Once the stock is empty, the remaining callbacks for this pid stay parked
                    // until a later load for the pid arrives.
                    if (ads.isEmpty()) break;
                    entry.getKey().refresh(ads.remove(ads.size() - 1));
                    iterator.remove();
                }
            }
            // Cleared even when the SDK returned no views, so the next miss can start another
            // load.
            pendingPids.remove(pid);
        }

        @Override
        public void onNoAD(AdError error) {
            pendingPids.remove(pid);
            // The rows waiting for this pid keep the collapsed state they got with null.
            pendingCallbacks.values().removeAll(Collections.singleton(pid));
        }
    }
}
