/*
 * Handles a share request from the page in one of two ways. When a share callback exists and
 * "params" is given, the Base64 protobuf share parameters go straight to onShare. Otherwise the
 * rank view loads share information for "shareFlag", the optional "id" and the optional
 * "platform".
 */
package com.valnodex.headline.ui.hybrid.handler;

import android.util.Base64;

import com.ralreza.jsbridge.bridge.JsCallback;
import com.ralreza.jsbridge.network.BridgeHandler;
import com.valnodex.headline.data.proto.MessageModels;
import com.valnodex.headline.ui.contract.RankView;
import com.valnodex.headline.ui.listener.ShareCallback;

import org.json.JSONObject;

/**
 * 处理分享
 */

public class ShareHandler extends BridgeHandler {

    private final ShareCallback socialView;
    private final RankView socialCtrler;

    public ShareHandler(ShareCallback callback, RankView socialCtrler) {
        this.socialView = callback;
        this.socialCtrler = socialCtrler;
    }

    @Override
    protected void handler(String data, JsCallback function) throws Exception {
        JSONObject src = new JSONObject(data);
        if (socialView != null && src.has("params")) {
            final MessageModels.ShareParams params = MessageModels.ShareParams.parseFrom(Base64.decode(src.getString("params"), Base64.DEFAULT));
            socialView.onShare(params, null);
        }
        else if (socialCtrler != null) {
            int flag = src.getInt("shareFlag");
            int id = src.optInt("id");
            // A missing "platform" becomes 0. forNumber returns null for a number with no matching
            // platform.
            socialCtrler.loadShareInfo(flag, id, MessageModels.SharePlatform.forNumber(src.optInt("platform")));
        }
    }
}
