/*
 * Logs a user in by phone and password and relays the outcome to the attached view. login posts
 * the request with a LoginCallback, which stores the session and posts message loginWhat to the
 * MessageHandler. handleMessage, registered on that handler by attach, passes msg.obj to
 * view.onError. detach drops the view and the handler callback and cancels the request if it is
 * still running.
 */
package com.valnodex.headline.ui.presenter;

import android.os.Message;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.net.RequestHandle;
import com.valnodex.headline.support.CryptoUtils;
import com.valnodex.headline.ui.contract.RegisterView;
import com.valnodex.headline.ui.listener.SimpleErrorCallback;

/**
 * Login with phone number and password. The view's onError gets null once the user is logged in.
 */
public class AccountPresenter implements RegisterView {
    private final HttpClient client;
    private final MessageHandler dispatcher;
    private final AppDataCache userSession;
    private final EventDispatcher userListener;
    private SimpleErrorCallback view;
    private RequestHandle loginCall;
    /**
     * Must match the what that login hands to LoginCallback, or handleMessage drops the reply.
     */
    private final int loginWhat = 1;

    public AccountPresenter(HttpClient client, MessageHandler dispatcher, AppDataCache userSession, EventDispatcher userListener) {
        this.client = client;
        this.dispatcher = dispatcher;
        this.userSession = userSession;
        this.userListener = userListener;
    }

    @Override
    public void attach(SimpleErrorCallback view) {
        this.view = view;
        dispatcher.setCallback(this);
    }

    @Override
    public void login(String phone, String password) {
        // The password leaves the device only as the MD5 string that CryptoUtils gives for it.
        UserProto.AccountRequest req = UserProto.AccountRequest.newBuilder()
                .setPhone(phone)
                .setPassword(CryptoUtils.md5String(password))
                .build();
        loginCall = client.post("http://api.example/user/loginByPassword", req.toByteArray(),
                new LoginCallback(userSession, userListener, dispatcher, loginWhat));
    }

    @Override
    public void detach() {
        view = null;
        dispatcher.clearCallback();
        if (loginCall != null) {
            loginCall.cancel();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // A reply that arrives after detach finds view null and is ignored.
        if (view != null && msg.what == loginWhat) {
            view.onError((Exception) msg.obj);
        }
    }
}
