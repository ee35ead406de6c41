/*
 * Routes device registration and account binding to the XG push library, always with the
 * application context. Each call that takes a callback gets a LogCallback labelled with the
 * operation and the account. That callback logs the token on success and the error code and
 * message on failure, and nothing else.
 */
package com.valnodex.headline.push.xgpush;

import android.content.Context;

import com.ralreza.library.util.Logger;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.valnodex.headline.push.PushManager;

/**
 * PushManager on Tencent XG push. Results are only logged: the app does nothing else with them.
 */
public class XgPushManager implements PushManager {

    private static final String TAG = "XgPushManager";

    private final Context context;

    public XgPushManager(Context context) {
        // Keeping the application context stops this object from holding an activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public void register(String account) {
        // A null account registers the device alone; otherwise the device is registered under that
        // account.
        if (account != null) {
            XGPushManager.registerPush(context, account, new LogCallback("register " + account));
        } else {
            XGPushManager.registerPush(context, new LogCallback("register"));
        }
    }

    @Override
    public void unregister() {
        // No callback is passed here, so the outcome isn't logged.
        XGPushManager.unregisterPush(context);
    }

    @Override
    public void bind(String account) {
        XGPushManager.bindAccount(context, account, new LogCallback("bind " + account));
    }

    @Override
    public void unbind(String account) {
        XGPushManager.delAccount(context, account, new LogCallback("unbind " + account));
    }

    /**
     * The label is fixed when the call is made, so log lines show which account each result
     * belongs to.
     */
    private static final class LogCallback implements XGIOperateCallback {
        private final String operation;

        private LogCallback(String operation) {
            this.operation = operation;
        }

        @Override
        public void onSuccess(Object data, int flag) {
            // Whatever the library hands back as data is logged as the token.
            Logger.d(TAG, operation + " ok, token " + data);
        }

        @Override
        public void onFail(Object data, int errCode, String msg) {
            Logger.error(TAG, operation + " failed: " + errCode + " " + msg);
        }
    }
}
