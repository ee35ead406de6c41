/*
 * Makes network requests for the page and returns the response through the JS callback. handler
 * resolves the URL, decodes the optional Base64 body and posts it with a ResponseCallback. Success
 * and failure are each turned into a JSON string and wrapped in a CallbackRunnable. That is sent
 * as a message to this object's Handler, so the JS callback runs on the constructing thread,
 * whatever thread the client reports on.
 */
package com.valnodex.headline.ui.hybrid.handler;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.ralreza.jsbridge.bridge.JsCallback;
import com.ralreza.jsbridge.network.BridgeHandler;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理JS发起的网络请求
 */
public class RequestHandler extends BridgeHandler implements Handler.Callback {

    /**
     * The message code used for replies; handleMessage checks the object's type, not this value.
     */
    private final int REQUEST_CALLBACK = 0x42;

    private final HttpClient netModel;
    private final Handler handler;

    public RequestHandler(HttpClient netModel) {
        this.netModel = netModel;
        // Uses the constructing thread's looper, which must exist.
        this.handler = new Handler(this);
    }

    @Override
    protected void handler(String data, JsCallback function) throws Exception {
        JSONObject src = new JSONObject(data);
        String url = src.getString("url");
        // A URL that does not start with "http" is treated as a path and gets the fixed API base
        // put in front, so "user/info" becomes that base plus "user/info".
        if (!url.startsWith("http")) url = "http://api.example/" + url;

        // The body stays null when "data" is absent or empty, and the client then gets a null
        // payload.
        byte[] bytes = null;
        if (src.has("data")) {
            String payload = src.getString("data");
            if (!TextUtils.isEmpty(payload)) {
                bytes = Base64.decode(payload, 0);
            }
        }

        netModel.post(url, bytes, new ResponseCallback(function));
    }

    @Override
    public boolean handleMessage(Message msg) {
        Object obj = msg.obj;
        // Messages whose object is not a CallbackRunnable are consumed and ignored.
        if (obj instanceof CallbackRunnable) {
            ((CallbackRunnable) obj).run();
        }
        return true;
    }

    private final class ResponseCallback implements BytesCallback {

        private final JsCallback callback;

        private ResponseCallback(JsCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(int code, String message, byte[] data, String sessionToken) {
            JSONObject src = new JSONObject();
            try {
                src.put("code", code);
                src.put("message", message);
                if (data != null && data.length > 0) {
                    src.put("data", Base64.encodeToString(data, 0));
                }
                handler.obtainMessage(REQUEST_CALLBACK, new CallbackRunnable(src.toString(), this.callback)).sendToTarget();

            }
            catch (JSONException ignore) { }
        }

        @Override
        public void onFailure(Exception e) {
            JSONObject src = new JSONObject();
            try {
                if (e instanceof ApiException) {
                    src.put("code", ((ApiException) e).getCode());
                    src.put("ex", e.getLocalizedMessage());
                }
                else {
                    src.put("code", 0);
                    src.put("ex", e.getLocalizedMessage());
                }
                handler.obtainMessage(REQUEST_CALLBACK, new CallbackRunnable(src.toString(), this.callback)).sendToTarget();

            }
            catch (JSONException ignore) { }
        }
    }

    private class CallbackRunnable implements Runnable {

        private final String payload;
        private final JsCallback callback;

        private CallbackRunnable(String s, JsCallback callback) {
            this.payload = s;
            this.callback = callback;
        }

        @Override
        public void run() {
            // With a null callback the payload is dropped.
            if (this.callback != null) {
                callback.onCallBack(this.payload);
            }
        }
    }
}
