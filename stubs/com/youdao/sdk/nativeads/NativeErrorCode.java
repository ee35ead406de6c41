/*
 * Stand-in for the YouDao ad SDK's NativeErrorCode (com.youdao.sdk.nativeads), not served here: why a native
 * ad request failed. The stand-in SDK has no ads, so every request fails with NETWORK_NO_FILL.
 */
package com.youdao.sdk.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL
}
