/*
 * Requests a phone verification code and binds a phone number to the logged-in account, then
 * updates the cached user. sendVerifyCode and bindPhone each keep the RequestHandle of their
 * latest call, so detach can cancel them. Results reach an ErrorCallback through the dispatcher.
 * Verification-code failures go under successWhat to onLoadError. Every bind outcome goes under
 * failWhat to onActionError, where a null exception signals a successful bind. After a successful
 * bind, the masked phone is saved to the AppDataCache and the updated user is broadcast through
 * the EventDispatcher.
 */
package com.valnodex.headline.ui.presenter;

import android.os.Message;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.data.proto.UserProto.UserInfo;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.net.RequestHandle;
import com.valnodex.headline.support.CryptoUtils;
import com.valnodex.headline.ui.contract.SearchView;
import com.valnodex.headline.ui.listener.ErrorCallback;

import java.io.IOException;

public class PhoneBindPresenter implements SearchView {
    private final HttpClient client;
    private final MessageHandler dispatcher;
    private final EventDispatcher userListener;
    private final AppDataCache userSession;
    private ErrorCallback view;
    private RequestHandle bindPhoneCall;
    private RequestHandle verifyCodeCall;
    /**
     * successWhat carries verification-code errors; failWhat carries every bind result, null on
     * success.
     */
    private final int successWhat = 1;
    private final int failWhat = 2;

    public PhoneBindPresenter(HttpClient client, AppDataCache userSession, MessageHandler dispatcher, EventDispatcher userListener) {
        this.client = client;
        this.dispatcher = dispatcher;
        this.userListener = userListener;
        this.userSession = userSession;
    }

    @Override
    public void attach(ErrorCallback view) {
        this.view = view;
        dispatcher.setCallback(this);
    }

    @Override
    public void bindPhone(String hint, String content, String extra) {
        // The content argument is sent only as CryptoUtils.md5String of itself. hint becomes the
        // phone and extra the verification code.
        UserProto.BindPhoneRequest req = UserProto.BindPhoneRequest.newBuilder()
                .setPassword(CryptoUtils.md5String(content))
                .setPhone(hint)
                .setVerifyCode(extra)
                .build();
        // Only the latest handle is kept, so if bindPhone is called twice before the first call
        // finishes, detach can cancel only the second.
        bindPhoneCall = client.post("http://api.app.example/user/bindingPhone", req.toByteArray(), new BindPhoneCallback(hint));
    }

    @Override
    public void sendVerifyCode(String hint) {
        UserProto.VerifyCodeRequest.Builder builder = UserProto.VerifyCodeRequest.newBuilder();
        builder.setPhone(hint);
        builder.setType(UserProto.VerifyCodeRequest.VerifyCodeType.bindingPhone);
        verifyCodeCall = client.post("http://api.app.example/user/getVerifyCode", builder.build().toByteArray(), new VerifyCodeCallback());
    }

    @Override
    public void detach() {
        view = null;
        dispatcher.clearCallback();
        if (bindPhoneCall != null) {
            bindPhoneCall.cancel();
        }
        if (verifyCodeCall != null) {
            verifyCodeCall.cancel();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Results that arrive after detach are dropped here.
        if (view == null) {
            return;
        }
        switch (msg.what) {
            case successWhat:
                view.onLoadError((Exception) msg.obj);
                break;
            case failWhat:
                view.onActionError((Exception) msg.obj);
                break;
        }
    }

    private class BindPhoneCallback implements BytesCallback {

        private final String phone;

        public BindPhoneCallback(String phone) {
            this.phone = phone;
        }

        @Override
        public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
            if (status == 1) {
                // The cached login user is used directly, so a logged-in user is required.
                // Example: 12345678901 is stored as 123****8901. A phone shorter than seven
                // characters makes substring throw.
                UserInfo user = userSession.getLoginUser();
                // Store the phone number with its middle digits masked
                user = user.toBuilder().setPhone(phone.substring(0, 3) + "****" + phone.substring(7, phone.length())).build();
                userSession.saveLoginUser(user);
                // A null payload under failWhat tells the view the bind succeeded.
                dispatcher.sendObject(failWhat, null);
                // Code 2 on the user event channel carries the updated UserInfo to other
                // listeners.
                userListener.sendObject(2, user);
            } else {
                dispatcher.sendObject(failWhat, new ApiException(status, tips));
            }
        }

        @Override
        public void onFailure(Exception error) {
            dispatcher.sendObject(failWhat, error);
        }
    }

    private class VerifyCodeCallback implements BytesCallback {
        @Override
        public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
            // A successful code request posts nothing; only failures reach the view.
            if (status != 1) {
                dispatcher.sendObject(successWhat, new ApiException(status, tips));
            }
        }

        @Override
        public void onFailure(Exception error) {
            dispatcher.sendObject(successWhat, error);
        }
    }
}
