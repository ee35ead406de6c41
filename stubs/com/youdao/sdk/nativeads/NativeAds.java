/*
 * Stand-in for the YouDao ad SDK's NativeAds (com.youdao.sdk.nativeads), not served here: the ads one request
 * loaded (one plain ad with the stand-in SDK).
 */
package com.youdao.sdk.nativeads;

import java.util.List;

public interface NativeAds {
    List<NativeResponse> getNativeResponses();
}
