/*
 * Contract for the app's HTTP layer. init and the mode setters adjust shared request metadata, and
 * the post variants differ in headers, encryption flag or auth token. Every asynchronous call
 * returns a handle that can be cancelled.
 */
package com.valnodex.headline.net;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

public interface HttpClient {

    void init(Context context);

    void setTestMode(boolean testMode);

    void setDebugMode(boolean debugMode);

    RequestHandle postWithHeaders(String url, byte[] data, Map<String, String> headers, BytesCallback callback);

    RequestHandle post(String url, byte[] data, BytesCallback callback);

    RequestHandle postEncrypted(String url, byte[] data, BytesCallback callback);

    RequestHandle post(String url, String authToken, byte[] data, BytesCallback callback);

    RequestHandle get(String url, Map<String, String> headers, BytesCallback callback);

    byte[] postSync(String url, String authToken, byte[] data) throws IOException;
}
