/*
 * Relays a named notification from the page to the app's event dispatcher. The JSON "name" and
 * optional "data" are put in a Bundle under the two key constants and sent with event code 12.
 */
package com.valnodex.headline.ui.hybrid.handler;

import android.os.Bundle;

import com.ralreza.jsbridge.bridge.JsCallback;
import com.ralreza.jsbridge.network.BridgeHandler;
import com.valnodex.headline.event.EventDispatcher;

import java.util.Map;

import org.json.JSONObject;

/**
 * JS调用通知
 */

public class CallNotificationHandler extends BridgeHandler {

    /**
     * Bundle keys that receivers of the dispatched event read the name and data from.
     */
    public static final String NOTIFICATION_NAME = "notification_name";
    public static final String NOTIFICATION_DATA = "notification_data";

    private final Map<String, JsCallback> notificationMap;
    private final EventDispatcher handler;

    public CallNotificationHandler(Map<String, JsCallback> notificationMap, EventDispatcher handler) {
        this.notificationMap = notificationMap;
        this.handler = handler;
    }

    @Override
    protected void handler(String data, JsCallback function) throws Exception {
        JSONObject src = new JSONObject(data);
        // Calls without "name" are ignored. "data" is optional, so receivers must cope with a
        // Bundle that has no NOTIFICATION_DATA entry.
        if (src.has("name")) {
            String name = src.getString("name");
            String value = null;

            Bundle bundle = new Bundle();
            bundle.putString(NOTIFICATION_NAME, name);

            if (src.has("data")) {
                value = src.getString("data");
                bundle.putString(NOTIFICATION_DATA, value);
            }

            handler.sendBundle(12, bundle);
        }
    }
}
