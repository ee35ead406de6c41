/*
 * Caches Sogou feed ads per mid and hands them out one at a time to AdCallback objects. It also
 * forwards list scroll and touch events to every AdClient it has built. On a miss, requestAd
 * registers the callback in pendingCallbacks and calls fetchAd, which uses pendingPids, keyed by
 * mid, to allow one request per mid at a time. SoGouRequestListener keeps the request arguments so
 * it can fetch again. It caches every returned ad and serves the waiting callbacks for its mid, or
 * drops them on failure.
 */
package com.ralreza.ads;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.evrovan.feedads.api.AdClient;
import com.evrovan.feedads.api.AdData;
import com.evrovan.feedads.api.SimpleAdMutiRequestListener;
import com.evrovan.feedads.data.entity.AdTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 搜狗联盟广告获取器
 */

public class SoGouAdFetcher {
    private final String tag = "SoGouAdFetcher";
    /**
     * Used to build each client, and passed again to with() on every request.
     */
    private final FragmentActivity activity;
    private final ArrayMap<String, AdClient> clients;//广告拉取器
    private final Map<String, List<AdData>> cachedAds;//广告缓存
    private final Map<AdCallback, String> pendingCallbacks;//正在请求广告的回调
    private final Set<String> pendingPids;//正在请求的拉取器

    public SoGouAdFetcher(@NonNull FragmentActivity activity) {
        this.activity = activity;
        this.clients = new ArrayMap<>();
        this.cachedAds = new HashMap<>();
        this.pendingCallbacks = new HashMap<>();
        this.pendingPids = new HashSet<>();
    }

    /**
     * 转发 ListView 的滚动状态到广告拉取器
     */
    public void forwardScrollState(View view, int scrollState) {
        // Events go to all clients, whatever their mid. If no client has been created yet, this
        // returns at once.
        if (clients.isEmpty()) return;
        for (AdClient client : clients.values()) {
            client.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * 转发触摸事件到广告拉取器
     */
    public void forwardTouch(MotionEvent event) {
        if (clients.isEmpty()) return;
        for (AdClient client : clients.values()) {
            client.onTouch(event);
        }
    }

    /**
     * The cache, the waiting callbacks and the clients are all keyed by mid. The pid and template
     * values are used only when fetchAd builds a client or starts a request.
     */
    public void requestAd(AdCallback callback, String mid, String pid,
                          @AdTemplate.TemplateId int templateId,
                          int templateWidth, int templateHeight) {
        List<AdData> ads = cachedAds.get(mid);
        if (ads == null || ads.size() == 0) {
            callback.refresh(null);
            pendingCallbacks.put(callback, mid);
            fetchAd(mid, pid, templateId, templateWidth, templateHeight);
        } else {
            callback.refresh(ads.remove(ads.size() - 1));
        }
    }

    /**
     * A client is built once per mid from the arguments of the first miss. Later calls with other
     * pid or template values for the same mid reuse that client and only pass the values on to the
     * new listener.
     */
    private void fetchAd(String mid, String pid, int templateId,
                         int templateWidth, int templateHeight) {
        if (!pendingPids.contains(mid)) {
            pendingPids.add(mid);
            AdClient client = clients.get(mid);
            if (client == null) {
                client = AdClient.newClient(activity)
                        .pid(pid)
                        .mid(mid)
                        .addAdTemplate(templateId, templateWidth, templateHeight)
                        .debug(false).create();
                clients.put(mid, client);
            }
            client.with(activity).getAd(10,
                    new SoGouRequestListener(mid, pid, templateId, templateWidth, templateHeight));
        }
    }


    public void release() {
        // Clearing the client map means the next miss for any mid builds a new client.
        this.clients.clear();
        this.pendingCallbacks.clear();
        for (List<AdData> ads : cachedAds.values()) {
            ads.clear();
        }
        this.cachedAds.clear();
    }

    /**
     * One listener is created per request. It holds the fetchAd arguments so that a refill from
     * onComplete can request again with the same values.
     */
    private class SoGouRequestListener extends SimpleAdMutiRequestListener {
        private final String mid;
        private final String pid;
        private final int templateId;
        private final int templateWidth;
        private final int templateHeight;

        private SoGouRequestListener(String mid, String pid,
                                     int templateId,
                                     int templateWidth, int templateHeight) {
            this.mid = mid;
            this.pid = pid;
            this.templateId = templateId;
            this.templateWidth = templateWidth;
            this.templateHeight = templateHeight;
        }

        @Override
        public void onFail(Exception exception) {
            pendingPids.remove(mid);
            // A failure for one mid drops the waiting callbacks of that mid.
            pendingCallbacks.values().removeAll(Collections.singleton(mid));
        }

        @Override
        public void onComplete(List<AdData> list) {
            // This is cleared before distribution, so a refill or the next miss can start a new fetch.
            pendingPids.remove(mid);
            if (list != null && list.size() > 0) {
                List<AdData> datas = cachedAds.get(mid);
                if (datas == null) {
                    datas = new ArrayList<>();
                    cachedAds.put(mid, datas);
                }
                // Every returned item is cached, with no availability check, and placed after any
                // ads already cached, so the newest are served first.
                datas.addAll(list);
                // Served callbacks are removed through the iterator, so the loop does not throw
                // and the callback is not served twice.
                Iterator<Map.Entry<AdCallback, String>> iterator = pendingCallbacks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<AdCallback, String> entry = iterator.next();
                    if (!TextUtils.equals(mid, entry.getValue())) continue;
                    // Reached only once waiters outnumber the ads. With one ad and two waiters,
                    // the first is served, and the second triggers a new fetch and stays
                    // registered. fetchAd starts that fetch because pendingPids was cleared above.
                    if (datas.isEmpty()) {
                        fetchAd(mid, pid, templateId, templateWidth, templateHeight);
                        break;
                    }
                    AdCallback callback = entry.getKey();
                    iterator.remove();
                    callback.refresh(datas.remove(datas.size() - 1));
                }
            }
        }
    }
}
