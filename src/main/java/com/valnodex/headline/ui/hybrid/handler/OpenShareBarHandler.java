/*
 * Asks the rank view to load share information for the page's "shareFlag" and "id". The JS
 * callback is not used.
 */
package com.valnodex.headline.ui.hybrid.handler;

import com.ralreza.jsbridge.bridge.JsCallback;
import com.ralreza.jsbridge.network.BridgeHandler;
import com.valnodex.headline.ui.contract.RankView;

import org.json.JSONObject;

/**
 * 打开分享条
 */
public class OpenShareBarHandler extends BridgeHandler {

    private final RankView socialCtrler;

    public OpenShareBarHandler(RankView socialCtrler) {
        this.socialCtrler = socialCtrler;
    }

    @Override
    protected void handler(String data, JsCallback function) throws Exception {
        JSONObject src = new JSONObject(data);
        int flag = src.getInt("shareFlag");
        // A missing or non-numeric "id" becomes 0, while a missing "shareFlag" throws.
        int id = src.optInt("id");
        socialCtrler.loadShareInfo(flag, id);
    }
}
