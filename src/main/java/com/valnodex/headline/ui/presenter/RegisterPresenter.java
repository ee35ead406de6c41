/*
 * Builds protobuf request bodies and posts them, then turns their outcomes into view callbacks
 * through the shared MessageHandler. Outcomes are tagged codeWhat or registerWhat, and
 * handleMessage routes each tag to a different error callback on the view. The verify-code call
 * uses ReplyCallback in errors-only mode, so a successful send produces no message at all. The
 * register call hands its outcome to LoginCallback under registerWhat.
 */
package com.valnodex.headline.ui.presenter;

import android.os.Message;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.support.CryptoUtils;
import com.valnodex.headline.ui.contract.CategoryView;
import com.valnodex.headline.ui.listener.DualErrorCallback;

/**
 * Registration: sendVerifyCode sends the verify code to the phone (onLoadError only when that fails),
 * register registers and logs the new user in (onActionError, null on success).
 */
public class RegisterPresenter implements CategoryView {
    private final HttpClient client;
    private final MessageHandler dispatcher;
    private final AppDataCache userSession;
    private final EventDispatcher userListener;
    private DualErrorCallback view;
    /**
     * Both codes must match the cases in handleMessage; a message tagged with any other value
     * falls through the switch unhandled.
     */
    private final int codeWhat = 1;
    private final int registerWhat = 2;

    public RegisterPresenter(HttpClient client, MessageHandler dispatcher, AppDataCache userSession, EventDispatcher userListener) {
        this.client = client;
        this.dispatcher = dispatcher;
        this.userSession = userSession;
        this.userListener = userListener;
    }

    @Override
    public void attach(DualErrorCallback view) {
        this.view = view;
        dispatcher.setCallback(this);
    }

    @Override
    public void sendVerifyCode(String phone) {
        UserProto.VerifyCodeRequest req = UserProto.VerifyCodeRequest.newBuilder()
                .setPhone(phone)
                .setType(UserProto.VerifyCodeRequest.VerifyCodeType.register)
                .build();
        // With no parser and errorsOnly set, status 1 sends nothing. Any other status sends an
        // ApiException under codeWhat, and a network failure sends that exception.
        client.post("http://api.app.example/user/getVerifyCode", req.toByteArray(), new ReplyCallback(dispatcher, codeWhat, null, true));
    }

    @Override
    public void register(String phone, String password, String verifyCode, String inviteCode, String deviceId) {
        // The password travels as the string from CryptoUtils.md5String, never in plain form.
        UserProto.AccountRequest.Builder req = UserProto.AccountRequest.newBuilder()
                .setPhone(phone)
                .setPassword(CryptoUtils.md5String(password))
                .setVerifyCode(verifyCode);
        // The screen passes no invite code, and a device without an id gives none
        if (inviteCode != null) {
            req.setInviteCode(inviteCode);
        }
        if (deviceId != null) {
            req.setDeviceId(deviceId);
        }
        // LoginCallback reports under registerWhat, which handleMessage routes to onActionError.
        client.post("http://api.example/user/register", req.build().toByteArray(),
                new LoginCallback(userSession, userListener, dispatcher, registerWhat));
    }

    @Override
    public void detach() {
        view = null;
        dispatcher.clearCallback();
    }

    @Override
    public void handleMessage(Message msg) {
        // Once detach has nulled the view, any late message is ignored.
        if (view == null) {
            return;
        }
        switch (msg.what) {
            case codeWhat:
                // Under codeWhat, ReplyCallback in errors-only mode only ever sends exceptions, so
                // this cast holds.
                view.onLoadError((Exception) msg.obj);
                break;
            case registerWhat:
                view.onActionError((Exception) msg.obj);
                break;
        }
    }
}
