/*
 * Runs an HTTP request described by a JSON string from the JS bridge and returns the response text
 * through a JsCallback. onHandler parses the options, builds a new OkHttpClient and Request, and
 * enqueues the call. OkHttp calls HttpCallback on its own threads. HttpCallback wraps the callback
 * and the text in a ResponseMessage and posts it to handler, and handleMessage delivers it on that
 * handler's thread. Parse errors and builder errors skip the network and reach the callback at
 * once, on the calling thread.
 */
package com.ralreza.jsbridge.network;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralreza.jsbridge.bridge.JsBridgeHandler;
import com.ralreza.jsbridge.bridge.JsCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestHandler implements Handler.Callback, JsBridgeHandler {

    /**
     * It is built without a Looper argument, so it binds to the thread that constructs this
     * object. That thread needs a Looper, and every network result is delivered there.
     */
    private final Handler handler = new Handler(this);

    @Override
    public void onHandler(String data, JsCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            // This is a timeout in seconds, 15 by default, applied to connect, write and read.
            // With 5, each phase may take up to 5 seconds.
            long second = jsonObject.optInt("timeoutInterval", 15);
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(second, TimeUnit.SECONDS)
                    .writeTimeout(second, TimeUnit.SECONDS)
                    .readTimeout(second, TimeUnit.SECONDS)
                    .build();

            Request.Builder builder = new Request.Builder();
            String url = jsonObject.getString("url");
            builder.url(url);

            String method = jsonObject.optString("method", "GET");
            String body = jsonObject.optString("body");
            if (!"GET".equals(method)) {
                RequestBody requestBody = null;
                // A missing body reads as an empty string. POST, PUT and PATCH always get a
                // text/plain body, even an empty one, while DELETE with no body sends none.
                if (!TextUtils.isEmpty(body) || "POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)) {
                    requestBody = RequestBody.create(MediaType.parse("text/plain"), body);
                }
                builder.method(method, requestBody);
            }

            if (jsonObject.has("headers")) {
                JSONObject headers = jsonObject.getJSONObject("headers");
                Iterator<String> it = headers.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // addHeader keeps repeated names instead of replacing them.
                    builder.addHeader(key, headers.getString(key));
                }
            }

            Request request = builder.build();
            client.newCall(request).enqueue(new HttpCallback(callback));
        } catch (JSONException | IllegalArgumentException e) {
            // OkHttp refuses a bad url, header or method, such as HEAD with a body, in the same way.
            e.printStackTrace();
            callback.onCallBack(e.getLocalizedMessage());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 在 Handler 所在线程把结果回调给 JS
        ((ResponseMessage) msg.obj).deliver();
        // handler is used only by HttpCallback, which always posts a ResponseMessage as obj, so
        // the cast holds.
        return true;
    }

    private class HttpCallback implements Callback {

        private final JsCallback callback;

        public HttpCallback(JsCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Network failures and timeouts send their message text through the same callback as a
            // successful body, with no flag to tell them apart.
            handler.obtainMessage(0, new ResponseMessage(callback, e.getLocalizedMessage())).sendToTarget();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String result = null;
            ResponseBody body = response.body();
            // string() reads the whole body and closes it. Any HTTP status arrives here, so error
            // pages are passed on as text, and a missing body gives null.
            if (body != null)
                result = body.string();
            handler.obtainMessage(0, new ResponseMessage(callback, result)).sendToTarget();
        }
    }

    private class ResponseMessage {
        private final JsCallback callback;
        private final String text;

        public ResponseMessage(JsCallback callback, String text) {
            this.callback = callback;
            this.text = text;
        }

        public void deliver() {
            this.callback.onCallBack(text);
        }
    }
}
