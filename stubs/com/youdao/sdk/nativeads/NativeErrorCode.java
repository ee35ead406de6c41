/*
 * Stand-in for the YouDao ad SDK's NativeErrorCode (com.youdao.sdk.nativeads), not served here: why a native
 * ad request failed. The stand-in SDK answers every request, so it reports none.
 */
package com.youdao.sdk.nativeads;

public enum NativeErrorCode {
}
