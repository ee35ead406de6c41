/*
 * Stand-in for XG push's XGPushConfig (com.tencent.android.tpush), not served here: the push settings, and the
 * device token once XGPushManager has registered.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static final String PREFS = "xg_push";
    static final String KEY_TOKEN = "token";

    public static void enableDebug(Context context, boolean debug) {
    }

    /** The token registration made, or null before the first registration. */
    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
    }
}
