package com.valnodex.headline.ui.presenter;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.BytesCallback;

import java.io.IOException;

/**
 * The answer of a login (UserProto.LoginResponse): the user and the token are kept in AppDataCache,
 * where HttpClientImpl reads them for every later call, and the app hears of the new user as
 * event 2. The presenter's handler gets message what with null on success, else the error.
 */
class LoginCallback implements BytesCallback {
    private final AppDataCache userSession;
    private final EventDispatcher userListener;
    private final MessageHandler dispatcher;
    private final int what;

    LoginCallback(AppDataCache userSession, EventDispatcher userListener, MessageHandler dispatcher, int what) {
        this.userSession = userSession;
        this.userListener = userListener;
        this.dispatcher = dispatcher;
        this.what = what;
    }

    @Override
    public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
        if (status == 1) {
            UserProto.LoginResponse res = UserProto.LoginResponse.parseFrom(data);
            userSession.saveLoginUser(res.getUser());
            userSession.saveAuthToken(res.getToken());
            dispatcher.sendObject(what, null);
            userListener.sendObject(2, res.getUser());
        } else {
            dispatcher.sendObject(what, new ApiException(status, tips));
        }
    }

    @Override
    public void onFailure(Exception error) {
        dispatcher.sendObject(what, error);
    }
}
