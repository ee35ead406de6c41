package com.ralreza.jsbridge.bridge;

/**
 * Answers one call from the page: the JSON text goes back to the page callback whose id came with
 * the call. It may be called more than once (a registered notification fires on every event).
 */
public interface JsCallback {

    void onCallBack(String json);
}
