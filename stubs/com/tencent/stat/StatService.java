/*
 * Stand-in for MTA's StatService (com.tencent.stat), the Tencent statistics SDK, not served here. No statistics
 * server is reached: starting the service succeeds and page events are dropped.
 */
package com.tencent.stat;

import android.content.Context;

public class StatService {
    public static boolean startStatService(Context context, String appKey, String requiredVersion)
            throws MtaSDkException {
        return true;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onStop(Context context) {
    }
}
