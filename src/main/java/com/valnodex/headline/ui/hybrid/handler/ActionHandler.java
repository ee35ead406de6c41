/*
 * Turns a page request into an app action. The "action" string is Base64 text of a protobuf
 * envelope, which is parsed and passed to the shared action manager. The JS callback is never
 * answered.
 */
package com.valnodex.headline.ui.hybrid.handler;

import android.util.Base64;

import com.ralreza.jsbridge.bridge.JsCallback;
import com.ralreza.jsbridge.network.BridgeHandler;
import com.valnodex.headline.base.ActionManager;
import com.valnodex.headline.data.ActionRequest;
import com.valnodex.headline.data.proto.Feed;

import org.json.JSONObject;

public class ActionHandler extends BridgeHandler {

    private final ActionManager actionManager;

    public ActionHandler(ActionManager actionManager) {
        this.actionManager = actionManager;
    }
    @Override
    protected void handler(String data, JsCallback function) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        // A missing "action" key, bad Base64 or an unparsable envelope throws out of handler, and
        // nothing is dispatched.
        byte[] action = Base64.decode(jsonObject.getString("action"), Base64.DEFAULT);
        Feed.Envelope envelope = Feed.Envelope.parseFrom(action);
        actionManager.dispatch(new ActionRequest(envelope, null));
    }
}
