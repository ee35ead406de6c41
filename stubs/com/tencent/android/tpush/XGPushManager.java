/*
 * Stand-in for XG push's XGPushManager (com.tencent.android.tpush), not served here. No push server is reached:
 * registration makes a device token once (random, kept for the install) and reports it; account binding and
 * unregistering succeed. Callbacks come on the main thread after the call returns.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            context.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE).edit()
                    .putString(XGPushConfig.KEY_TOKEN, token).apply();
        }
        succeed(callback, token);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        registerPush(context, callback);
    }

    public static void unregisterPush(Context context) {
    }

    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        succeed(callback, XGPushConfig.getToken(context));
    }

    public static void delAccount(Context context, String account, XGIOperateCallback callback) {
        succeed(callback, XGPushConfig.getToken(context));
    }

    private static void succeed(final XGIOperateCallback callback, final String token) {
        if (callback == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }
}
