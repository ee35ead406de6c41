/*
 * Stores a page callback under a notification name in a shared map. Native code holding the same
 * map can then reach the page by that name.
 */
package com.valnodex.headline.ui.hybrid.handler;

import com.ralreza.jsbridge.bridge.JsCallback;
import com.ralreza.jsbridge.network.BridgeHandler;

import java.util.Map;

import org.json.JSONObject;

/**
 * 创建通知桥
 */

public class RegisterNotificationHandler extends BridgeHandler {

    private final Map<String, JsCallback> notificationMap;

    public RegisterNotificationHandler(Map<String, JsCallback> notificationMap) {
        this.notificationMap = notificationMap;
    }

    @Override
    protected void handler(String data, JsCallback function) throws Exception {
        JSONObject src = new JSONObject(data);
        if (src.has("name")) {
            String name = src.getString("name");
            // Registering the same name again replaces the earlier callback. Calls without "name"
            // do nothing.
            this.notificationMap.put(name, function);
        }
    }
}
