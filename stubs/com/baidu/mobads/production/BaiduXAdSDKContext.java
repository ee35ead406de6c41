/*
 * Stand-in for the Baidu Mobads SDK's BaiduXAdSDKContext (com.baidu.mobads.production), not served here. The
 * stand-in SDK holds nothing to release on exit.
 */
package com.baidu.mobads.production;

public class BaiduXAdSDKContext {
    public static void exit() {
    }
}
