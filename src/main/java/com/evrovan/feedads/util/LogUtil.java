/*
 * Writes a throwable's stack trace to logcat at warn level under the FeedAds tag.
 */
package com.evrovan.feedads.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "FeedAds";

    public static void log(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
