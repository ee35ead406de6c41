/*
 * Stand-in for the Baidu Mobads SDK's BaiduNativeH5AdViewManager (com.baidu.mobads), not served here: keeps one
 * BaiduNativeH5AdView per placement, so a placement shown again gets the same view.
 */
package com.baidu.mobads;

import android.content.Context;

import java.util.WeakHashMap;

public class BaiduNativeH5AdViewManager {
    private static final BaiduNativeH5AdViewManager INSTANCE = new BaiduNativeH5AdViewManager();

    private final WeakHashMap<BaiduNativeAdPlacement, BaiduNativeH5AdView> views = new WeakHashMap<>();

    public static BaiduNativeH5AdViewManager getInstance() {
        return INSTANCE;
    }

    public BaiduNativeH5AdView getBaiduNativeH5AdView(Context context, BaiduNativeAdPlacement placement,
                                                      int defaultDrawable) {
        BaiduNativeH5AdView view = views.get(placement);
        if (view == null) {
            view = new BaiduNativeH5AdView(context, defaultDrawable);
            views.put(placement, view);
        }
        return view;
    }
}
