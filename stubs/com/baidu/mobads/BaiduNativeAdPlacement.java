/*
 * Stand-in for the Baidu Mobads SDK's BaiduNativeAdPlacement (com.baidu.mobads), not served here: one slot for
 * a template ad. The stand-in SDK has no template ads (only BaiduAdViewHolder asks, and no list makes one), so
 * its ad data is never loaded.
 */
package com.baidu.mobads;

public class BaiduNativeAdPlacement {
    public void setApId(String apId) {
    }

    public boolean isAdDataLoaded() {
        return false;
    }
}
