/*
 * Stand-in for the Baidu Mobads SDK's NativeErrorCode (com.baidu.mobad.feeds), not served here: why a native
 * ad request failed. The stand-in SDK has no ads, so every request fails with LOAD_AD_FAILED.
 */
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}
