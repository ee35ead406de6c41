/*
 * Stand-in for the Baidu Mobads SDK's BaiduManager (com.baidu.mobads), not served here. The stand-in SDK has
 * nothing to set up.
 */
package com.baidu.mobads;

import android.content.Context;

public class BaiduManager {
    public static void init(Context context) {
    }
}
