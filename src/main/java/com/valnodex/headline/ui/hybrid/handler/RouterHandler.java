/*
 * Navigates within the app at the page's request, using a protobuf route. The route is either
 * parsed whole from Base64 under "route", or built from the enum name in "to" plus an optional
 * Base64 payload from "params". It is then passed to the navigator with the stored context.
 */
package com.valnodex.headline.ui.hybrid.handler;

import android.content.Context;
import android.util.Base64;

import com.google.protobuf.ByteString;
import com.ralreza.jsbridge.bridge.JsCallback;
import com.ralreza.jsbridge.network.BridgeHandler;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.proto.RouteProto;

import org.json.JSONObject;

/**
 * 路由跳转
 */

public class RouterHandler extends BridgeHandler {

    private final Navigator router;
    private final Context context;

    public RouterHandler(Context context, Navigator router) {
        this.context = context;
        this.router = router;
    }

    @Override
    protected void handler(String data, JsCallback function) throws Exception {
        JSONObject src = new JSONObject(data);
        RouteProto.Route route = null;
        if (src.has("route")) {
            String payload = src.getString("route");
            byte[] bytes = Base64.decode(payload, Base64.DEFAULT);
            route = RouteProto.Route.parseFrom(bytes);
        }
        else if (src.has("to")) {
            RouteProto.Route.Builder builder = RouteProto.Route.newBuilder();
            // valueOf throws unless "to" is exactly the name of a route type, and the call stops
            // there.
            builder.setType(RouteProto.RouteType.valueOf(src.getString("to")));

            if (src.has("params")) {
                // Any failure while decoding "params" is ignored, and the route is built without a
                // payload.
                try {
                    byte[] bytes = Base64.decode(src.getString("params"), Base64.DEFAULT);
                    builder.setPayload(ByteString.copyFrom(bytes));
                }
                catch (Exception ignore) {}
            }
            route = builder.build();
        }

        // When the call has neither "route" nor "to", nothing happens.
        if (route != null) {
            router.navigate(context, route);
        }
    }
}
