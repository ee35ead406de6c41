/*
 * Stand-in for the YouDao ad SDK's YoudaoSDK (com.youdao.sdk.common), not served here. The stand-in SDK has
 * nothing to set up.
 */
package com.youdao.sdk.common;

import android.content.Context;

public class YoudaoSDK {
    public static void init(Context context) {
    }
}
