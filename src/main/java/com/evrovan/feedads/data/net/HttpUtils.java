/*
 * Sends OkHttp requests asynchronously through one shared client and reduces each outcome to a
 * NetStateCallback. A successful response with a body gives onSuccess with the body text; a
 * network error, a non-2xx status or a missing body gives onFailure.
 */
package com.evrovan.feedads.data.net;

import com.evrovan.feedads.data.net.netstatelistener.NetStateCallback;
import com.evrovan.feedads.util.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    /**
     * One client shared by every send, so all calls use the same connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /** Sends the request in the background; the callback runs on OkHttp's thread. */
    public static void send(Request request, final NetStateCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.log(e);
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        callback.onFailure();
                        return;
                    }
                    callback.onSuccess(response.body().string());
                } catch (IOException e) {
                    LogUtil.log(e);
                    callback.onFailure();
                } finally {
                    // Runs on every path, including the early failure return, so each response is
                    // closed once its body has been read or rejected.
                    response.close();
                }
            }
        });
    }
}
