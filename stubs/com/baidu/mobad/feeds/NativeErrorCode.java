/*
 * Stand-in for the Baidu Mobads SDK's NativeErrorCode (com.baidu.mobad.feeds), not served here: why a native
 * ad request failed. The stand-in SDK answers every request, so it reports none.
 */
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
}
