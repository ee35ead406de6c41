package com.ralreza.jsbridge.network;

import android.util.Log;

import com.ralreza.jsbridge.bridge.JsBridgeHandler;
import com.ralreza.jsbridge.bridge.JsCallback;

/**
 * Base of the app's bridge handlers: handler() may throw (bad JSON, bad payload); the error is
 * logged and the page gets no answer from that call.
 */
public abstract class BridgeHandler implements JsBridgeHandler {

    @Override
    public void onHandler(String data, JsCallback callback) {
        try {
            handler(data, callback);
        } catch (Exception e) {
            Log.w("BridgeHandler", getClass().getSimpleName() + " failed on " + data, e);
        }
    }

    protected abstract void handler(String data, JsCallback function) throws Exception;
}
