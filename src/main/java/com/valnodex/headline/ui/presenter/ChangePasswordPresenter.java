/*
 * Sends the old and new password, each as its MD5 string, and relays the result to the attached
 * view. attach makes this presenter the MessageHandler's callback. ChangePasswordCallback, through
 * ReplyCallback, posts message changeWhat, which handleMessage passes to view.onError. On a status
 * of 1 the callback clears the session before handing on to ReplyCallback, so the view learns of
 * success only after the logout.
 */
package com.valnodex.headline.ui.presenter;

import android.os.Message;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.support.CryptoUtils;
import com.valnodex.headline.ui.contract.PasswordView;
import com.valnodex.headline.ui.listener.SimpleErrorCallback2;

import java.io.IOException;

/**
 * Changes the password of the logged-in user. The server ends the user's tokens, so on success the
 * user is logged out here (event 2 with the user who left) before the view's onError gets null.
 */
public class ChangePasswordPresenter implements PasswordView {
    private final HttpClient client;
    private final MessageHandler dispatcher;
    private final AppDataCache userSession;
    private final EventDispatcher userListener;
    private SimpleErrorCallback2 view;
    /**
     * Shared by the callback's constructor and handleMessage; the two must stay equal.
     */
    private final int changeWhat = 1;

    public ChangePasswordPresenter(HttpClient client, MessageHandler dispatcher, AppDataCache userSession, EventDispatcher userListener) {
        this.client = client;
        this.dispatcher = dispatcher;
        this.userSession = userSession;
        this.userListener = userListener;
    }

    @Override
    public void attach(SimpleErrorCallback2 view) {
        this.view = view;
        dispatcher.setCallback(this);
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        UserProto.ChangePasswordRequest req = UserProto.ChangePasswordRequest.newBuilder()
                .setOldPassword(CryptoUtils.md5String(oldPassword))
                .setNewPassword(CryptoUtils.md5String(newPassword))
                .build();
        client.post("http://api.example/user/changePassword", req.toByteArray(), new ChangePasswordCallback());
    }

    @Override
    public void detach() {
        view = null;
        dispatcher.clearCallback();
    }

    @Override
    public void handleMessage(Message msg) {
        // With no view attached the message is dropped, though any logout done on success has
        // already happened.
        if (view != null && msg.what == changeWhat) {
            view.onError((Exception) msg.obj);
        }
    }

    private class ChangePasswordCallback extends ReplyCallback {

        ChangePasswordCallback() {
            super(dispatcher, changeWhat, null, false);
        }

        @Override
        public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
            if (status == 1) {
                // The user is read before logout so that event 2 can still carry who was logged
                // in.
                UserProto.UserInfo user = userSession.getLoginUser();
                userSession.logout();
                userListener.sendObject(2, user);
            }
            // Runs after the logout for any status, leaving ReplyCallback to post the reply.
            super.onSuccess(status, tips, data, message);
        }
    }
}
