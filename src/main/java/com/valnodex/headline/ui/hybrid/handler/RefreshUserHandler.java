/*
 * Lets the page ask the login view to refresh the user. The data is ignored and the JS callback is
 * never answered.
 */
package com.valnodex.headline.ui.hybrid.handler;

import com.ralreza.jsbridge.bridge.JsCallback;
import com.ralreza.jsbridge.network.BridgeHandler;
import com.valnodex.headline.ui.contract.LoginView;

/**
 * 刷新用户信息
 */
public class RefreshUserHandler extends BridgeHandler {

    private final LoginView mineCtrler;

    public RefreshUserHandler(LoginView mineCtrler) {
        this.mineCtrler = mineCtrler;
    }

    @Override
    protected void handler(String data, JsCallback function) throws Exception {

        mineCtrler.refreshUser();
    }
}
