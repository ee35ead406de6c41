/*
 * Passes the page's like or unlike of a comment to the fragment, together with the JS callback for
 * the result.
 */
package com.valnodex.headline.ui.hybrid.handler;

import com.ralreza.jsbridge.bridge.JsCallback;
import com.ralreza.jsbridge.network.BridgeHandler;
import com.valnodex.headline.ui.hybrid.HybridFragmentX;

import org.json.JSONObject;

/**
 * 点赞
 */

public class LaudCommentHandler extends BridgeHandler {

    private final HybridFragmentX fragmentX;

    public LaudCommentHandler(HybridFragmentX fragmentX) {
        this.fragmentX = fragmentX;
    }

    @Override
    protected void handler(String data, JsCallback function) throws Exception {

        JSONObject src = new JSONObject(data);
        // The id comes from "cid", or from "id" when "cid" is absent or 0. If neither is present,
        // getInt throws. "cancel" is required and becomes the cancel flag.
        int commentId = src.optInt("cid");
        if (commentId == 0) {
            commentId = src.getInt("id");
        }
        boolean isCancel = src.getBoolean("cancel");

        fragmentX.laudComment(commentId, isCancel, function);
    }
}
