package com.ralreza.jsbridge.network;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralreza.jsbridge.bridge.JsBridgeHandler;
import com.ralreza.jsbridge.bridge.JsCallback;

import d.ac;
import d.ad;
import d.ae;
import d.af;
import d.e_2;
import d.f_2;
import d.x;
import d.z;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestHandler implements Handler.Callback, JsBridgeHandler {

    private final Handler handler = new Handler(this);

    @Override
    public void onHandler(String data, JsCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            long second = jsonObject.optInt("timeoutInterval", 15);
            z client = new z.a_2()
                    .a(second, TimeUnit.SECONDS)
                    .c(second, TimeUnit.SECONDS)
                    .b(second, TimeUnit.SECONDS)
                    .c();

            ac.a_2 builder = new ac.a_2();
            String url = jsonObject.getString("url");
            builder.a(url);

            String method = jsonObject.optString("method", "GET");
            String body = jsonObject.optString("body");
            if ("POST".equals(method)) {
                ad requestBody = null;
                if (!TextUtils.isEmpty(body)) {
                    requestBody = ad.a(x.b("text/plain"), body);
                }
                builder.a(method, requestBody);
            }

            if (jsonObject.has("headers")) {
                JSONObject headers = jsonObject.getJSONObject("headers");
                Iterator<String> it = headers.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    builder.b(key, headers.getString(key));
                }
            }

            ac request = builder.d();
            client.a(request).a(new HttpCallback(callback));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 在 Handler 所在线程把结果回调给 JS
        ((ResponseMessage) msg.obj).deliver();
        return true;
    }

    private class HttpCallback implements f_2 {

        private final JsCallback callback;

        public HttpCallback(JsCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(e_2 call, IOException e) {
            handler.obtainMessage(0, new ResponseMessage(callback, e.getLocalizedMessage())).sendToTarget();
        }

        @Override
        public void onResponse(e_2 call, ae response) throws IOException {
            String result = null;
            af body = response.h();
            if (body != null)
                result = body.g();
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
            this.callback.onResult(text);
        }
    }
}
