/*
 * Posts two protobuf requests, and both use ReplyCallback with no parser. Their outcomes come back
 * through the MessageHandler, tagged codeWhat or resetWhat, and handleMessage turns each into one
 * of the view's two error callbacks. The tag decides which callback fires; the message object is
 * the error, or null.
 */
package com.valnodex.headline.ui.presenter;

import android.os.Message;

import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.support.CryptoUtils;
import com.valnodex.headline.ui.contract.CollectionView;
import com.valnodex.headline.ui.listener.DualErrorCallback2;

/**
 * A forgotten password: sendVerifyCode sends the verify code to the phone (onLoadError only when that
 * fails), resetPassword sets the new password (onActionError, null on success).
 */
public class ResetPasswordPresenter implements CollectionView {
    private final HttpClient client;
    private final MessageHandler dispatcher;
    private DualErrorCallback2 view;
    /**
     * Codes must match the handleMessage cases; each picks which view callback receives the
     * outcome.
     */
    private final int codeWhat = 1;
    private final int resetWhat = 2;

    public ResetPasswordPresenter(HttpClient client, MessageHandler dispatcher) {
        this.client = client;
        this.dispatcher = dispatcher;
    }

    @Override
    public void attach(DualErrorCallback2 view) {
        this.view = view;
        dispatcher.setCallback(this);
    }

    @Override
    public void sendVerifyCode(String phone) {
        UserProto.VerifyCodeRequest req = UserProto.VerifyCodeRequest.newBuilder()
                .setPhone(phone)
                .setType(UserProto.VerifyCodeRequest.VerifyCodeType.resetPassword)
                .build();
        // errorsOnly true: a successful send posts nothing, so the view hears about this call only
        // on failure.
        client.post("http://api.app.example/user/getVerifyCode", req.toByteArray(), new ReplyCallback(dispatcher, codeWhat, null, true));
    }

    @Override
    public void resetPassword(String phone, String password, String verifyCode) {
        // Same account request shape as registration, with the password replaced by its md5String
        // value.
        UserProto.AccountRequest req = UserProto.AccountRequest.newBuilder()
                .setPhone(phone)
                .setPassword(CryptoUtils.md5String(password))
                .setVerifyCode(verifyCode)
                .build();
        // errorsOnly false with a null parser: status 1 posts null under resetWhat, which reaches
        // onActionError as a null error. Status 3, for example, posts ApiException(3, tips)
        // instead.
        client.post("http://api.example/user/resetPassword", req.toByteArray(), new ReplyCallback(dispatcher, resetWhat, null, false));
    }

    @Override
    public void detach() {
        // Pending requests keep running after detach; their messages are discarded because view is
        // null.
        view = null;
        dispatcher.clearCallback();
    }

    @Override
    public void handleMessage(Message msg) {
        if (view == null) {
            return;
        }
        switch (msg.what) {
            case codeWhat:
                view.onLoadError((Exception) msg.obj);
                break;
            case resetWhat:
                view.onActionError((Exception) msg.obj);
                break;
        }
    }
}
