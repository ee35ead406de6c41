package com.ralreza.jsbridge.bridge;

/**
 * A native handler the page calls by name (HLBridgeWebView.registerHandler): data is the JSON text
 * the page sent, callback answers the page.
 */
public interface JsBridgeHandler {

    void onHandler(String data, JsCallback callback);
}
