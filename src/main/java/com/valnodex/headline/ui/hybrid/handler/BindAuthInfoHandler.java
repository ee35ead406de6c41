/*
 * Forwards the page's authorization binding request to the hosting fragment, with "type" as the
 * channel and the JS callback for the later answer.
 */
package com.valnodex.headline.ui.hybrid.handler;

import com.ralreza.jsbridge.bridge.JsCallback;
import com.ralreza.jsbridge.network.BridgeHandler;
import com.valnodex.headline.ui.hybrid.HybridFragmentX;

import org.json.JSONObject;

/**
 * 绑定授权
 */

public class BindAuthInfoHandler extends BridgeHandler {

    private final HybridFragmentX fragmentX;

    public BindAuthInfoHandler(HybridFragmentX fragmentX) {
        this.fragmentX = fragmentX;
    }

    @Override
    protected void handler(String data, JsCallback callback) throws Exception {
        // Without a fragment the call is dropped and the callback is never answered.
        if (fragmentX != null) {
            JSONObject src = new JSONObject(data);
           int channel = src.getInt("type");
            fragmentX.bindAuthInfo(channel, callback);
        }
    }
}
