/*
 * Caches Youdao native ads per pid and hands them out one at a time to AdCallback objects. On a
 * miss, requestAd registers the callback in pendingCallbacks and calls fetchAd, which uses
 * pendingPids to keep one request per pid in flight. YouDaoLoadListener caches the returned
 * responses and serves that pid's waiting callbacks, or drops them on failure.
 */
package com.ralreza.ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.youdao.sdk.nativeads.NativeAds;
import com.youdao.sdk.nativeads.NativeErrorCode;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.YouDaoMultiNative;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 有道(网易)联盟广告获取器
 */
public class YouDaoAdFetcher {
    private final String tag = "YDAdFetcher";
    private final Context context;
    /**
     * One multi-ad loader per pid, reused for every later fetch of that pid.
     */
    private final ArrayMap<String, YouDaoMultiNative> loaders;
    private final Map<String, List<NativeResponse>> cachedAds;
    private final Set<String> pendingPids;
    private final Map<AdCallback, String> pendingCallbacks;

    public YouDaoAdFetcher(@NonNull Context context) {
        // The given Context is kept as passed.
        this.context = context;
        this.loaders = new ArrayMap<>();
        this.cachedAds = new HashMap<>();
        this.pendingPids = new HashSet<>();
        this.pendingCallbacks = new HashMap<>();
    }

    /**
     * @param pid      广告位ID
     */
    public void requestAd(AdCallback callback, String pid) {
        List<NativeResponse> ads = cachedAds.get(pid);
        // A pid that was never loaded and a pid whose list is empty both count as a miss. The
        // callback gets null now and an ad through a later refresh.
        if (ads == null || ads.size() == 0) {
            callback.refresh(null);
            pendingCallbacks.put(callback, pid);
            fetchAd(pid);
        } else {
            callback.refresh(ads.remove(ads.size() - 1));
        }
    }

    private void fetchAd(String pid) {
        if (!pendingPids.contains(pid)) {
            pendingPids.add(pid);
            YouDaoMultiNative loader = loaders.get(pid);
            // The first fetch for a pid builds the loader and calls makeRequest. Later fetches
            // reuse the loader through refreshRequest, with the same argument.
            if (loader == null) {
                loader = new YouDaoMultiNative(context, pid, new YouDaoLoadListener(pid));
                loaders.put(pid, loader);
                // 请求广告
                loader.makeRequest(10);
            } else {
                // 请求广告
                loader.refreshRequest(10);
            }
        }
    }

    /**
     * Destroys each loader and empties the maps. The next miss for a pid builds a new loader and
     * goes through makeRequest again.
     */
    public void release() {
        pendingCallbacks.clear();
        for (List<NativeResponse> ads : cachedAds.values()) {
            ads.clear();
        }
        cachedAds.clear();
        for (YouDaoMultiNative loader : loaders.values()) {
            loader.destroy();
        }
        loaders.clear();
    }

    private class YouDaoLoadListener implements YouDaoMultiNative.YouDaoMultiNativeNetworkListener {
        private String slotId;

        private YouDaoLoadListener(String slotId) {
            this.slotId = slotId;
        }

        @Override
        public void onNativeFail(NativeErrorCode errorCode) {
            pendingPids.remove(slotId);
            // A failure for one slot drops the waiting callbacks of that slot.
            pendingCallbacks.values().removeAll(Collections.singleton(slotId));
        }

        /**
         * NativeAds里有若干个NativeResponse
         */
        @Override
        public void onNativeLoad(NativeAds nativeAds) {
            // This is cleared before distribution, so a further fetch can start.
            pendingPids.remove(slotId);
            // A null or empty response list leaves the waiting callbacks registered. No new
            // request starts until the next miss for this slot.
            if (nativeAds.getNativeResponses() != null && nativeAds.getNativeResponses().size() > 0) {
                List<NativeResponse> ads = cachedAds.get(slotId);
                if (ads == null) {
                    ads = new ArrayList<>();
                    cachedAds.put(slotId, ads);
                }
                ads.addAll(nativeAds.getNativeResponses());
                // Matching entries are removed from pendingCallbacks once they are served.
                Iterator<Map.Entry<AdCallback, String>> iterator = pendingCallbacks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<AdCallback, String> entry = iterator.next();
                    if (!TextUtils.equals(slotId, entry.getValue())) continue;
                    // True only once waiters outnumber the new ads. The remaining waiter for this
                    // slot triggers another fetch and stays registered until it returns.
                    if (ads.isEmpty()) {
                        fetchAd(slotId);
                        break;
                    }
                    AdCallback callback = entry.getKey();
                    iterator.remove();
                    callback.refresh(ads.remove(ads.size() - 1));
                }

            }
        }

    }
}
