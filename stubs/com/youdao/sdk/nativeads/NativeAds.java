/*
 * Stand-in for the YouDao ad SDK's NativeAds (com.youdao.sdk.nativeads), not served here: the ads one request
 * loaded. The stand-in SDK has no ads, so it never hands one out.
 */
package com.youdao.sdk.nativeads;

import java.util.List;

public interface NativeAds {
    List<NativeResponse> getNativeResponses();
}
