/*
 * Lets a profile screen change the avatar, edit user info and bind an OAuth account, each by
 * posting a protobuf body through HttpClient. Avatar and info replies patch the cached login user
 * in AppDataCache and announce the new UserInfo on the EventDispatcher. Binding results and every
 * error go back through the MessageHandler bus to handleMessage, which passes them to the attached
 * BindingCallback. Avatar and info requests each keep a handle, so a newer request cancels the
 * older one, while binding keeps none. Messages that arrive while no view is attached are dropped.
 */
package com.valnodex.headline.ui.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;

import com.google.protobuf.ByteString;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.data.proto.UserProto.AvatarRequest;
import com.valnodex.headline.data.proto.UserProto.AvatarResponse;
import com.valnodex.headline.data.proto.UserProto.OAuthResult;
import com.valnodex.headline.data.proto.UserProto.UserInfo;
import com.valnodex.headline.data.proto.UserProto.UserInfoRequest;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.net.RequestHandle;
import com.valnodex.headline.ui.contract.ProfileEditView;
import com.valnodex.headline.ui.listener.BindingCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ProfilePresenter implements ProfileEditView {

    /**
     * Bus message codes: typeError carries an Exception for onException, and typeSuccess carries a
     * binding result. typeSuccess is also the code used on the dispatcher when an updated user is
     * announced.
     */
    private final int typeError = 1;
    private final int typeSuccess = 2;

    private final HttpClient http;
    private final AppDataCache userCache;
    private final EventDispatcher dispatcher;
    private final MessageHandler eventBus;

    /**
     * Handles of the pending avatar and info requests. The callbacks null them on success, so the
     * next call has nothing to cancel.
     */
    private RequestHandle avatarCall;
    private RequestHandle profileCall;
    private BindingCallback view;

    public ProfilePresenter(HttpClient http, AppDataCache context, MessageHandler eventBus, EventDispatcher dispatcher) {
        this.http = http;
        this.eventBus = eventBus;
        this.dispatcher = dispatcher;
        this.userCache = context;
        // The bus callback is set here and again when the view is attached. attach sets
        // the view and the callback, and detach clears both.
        eventBus.setCallback(this);
    }

    @Override
    public void attach(BindingCallback view) {
        this.view = view;
        eventBus.setCallback(this);
    }

    @Override
    public void changeAvatar(Uri avatarUri) {
        // A new avatar cancels any upload still in flight before a new one starts.
        if (avatarCall != null) {
            avatarCall.cancel();
            avatarCall = null;
        }
        // The file at the URI's path is decoded and re-encoded as JPEG at quality 100, and those
        // bytes are copied into the request's avatar field.
        Bitmap bitmap = BitmapFactory.decodeFile(avatarUri.getPath());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();

        AvatarRequest request = AvatarRequest.newBuilder().setAvatar(ByteString.copyFrom(imageBytes)).build();
        // Passing null as the request tells ProfileUpdateCallback to read an AvatarResponse
        // instead of copying info fields.
        avatarCall = http.post("http://api.example/user/changeAvatar", request.toByteArray(), new ProfileUpdateCallback(null));
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changeUserInfo(UserInfoRequest request) {
        // Same cancel-then-replace rule as for the avatar, but with its own handle, so an avatar
        // upload and an info edit can run side by side.
        if (profileCall != null) {
            profileCall.cancel();
            profileCall = null;
        }
        // The request itself is handed to the callback, which copies its fields onto the cached
        // user once the server accepts it.
        profileCall = http.post("http://api.example/user/changeUserInfo", request.toByteArray(), new ProfileUpdateCallback(request));
    }

    @Override
    public void bindAccount(OAuthResult request) {
        // No handle is kept, so binding cannot be cancelled here and repeated calls each send
        // their own request.
        http.post("http://api.example/user/bindingAuthInfo", request.toByteArray(), new BindAuthCallback());
    }

    @Override
    public void handleMessage(Message msg) {
        if (view == null) {
            return;
        }
        // A typeSuccess message from the bus is a binding result: arg1 holds the server status and
        // obj the server message. An Exception in obj is reported with status 0 and no message.
        switch (msg.what) {
            case typeSuccess:
                if (msg.obj instanceof Exception) {
                    view.onBindingCallback(0, null, (Exception) msg.obj);
                } else {
                    view.onBindingCallback(msg.arg1, (String) msg.obj, null);
                }
                break;
            case typeError:
                view.onException((Exception) msg.obj);
                break;
        }
    }

    @Override
    public void detach() {
        this.view = null;
        eventBus.clearCallback();
    }

    private class BindAuthCallback implements BytesCallback {

        @Override
        public void onSuccess(int status, String message, byte[] responseBody, String extraBody) throws IOException {
            if (status == 1) {
                // Reload the user so the new binding shows up in the cached profile.
                http.post("http://api.example/user/getBaseUser", (byte[]) null, new RefreshUserCallback());
                // Success is reported at once, without waiting for the user reload started just
                // above, and arg1 carries the status, which is 1 here.
                eventBus.sendWithObject(typeSuccess, status, 0, message);
            } else {
                eventBus.sendObject(typeError, new ApiException(status, message));
            }
        }

        @Override
        public void onFailure(Exception e) {
            eventBus.sendObject(typeError, e);
        }
    }

    private class RefreshUserCallback implements BytesCallback {

        @Override
        public void onSuccess(int status, String message, byte[] responseBody, String extraBody) throws IOException {
            if (status == 1) {
                // Both the parsed user and the raw response bytes are saved. The user then goes
                // out on the dispatcher rather than the bus.
                UserInfo user = UserInfo.parseFrom(responseBody);
                userCache.saveLoginUser(user);
                userCache.saveLoginMetaData(responseBody);
                dispatcher.sendObject(typeSuccess, user);
            } else {
                eventBus.sendObject(typeError, new ApiException(status, message));
            }
        }

        @Override
        public void onFailure(Exception e) {
            eventBus.sendObject(typeError, e);
        }
    }

    private class ProfileUpdateCallback implements BytesCallback {

        private final UserInfoRequest userInfo;

        public ProfileUpdateCallback(UserInfoRequest userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public void onSuccess(int status, String message, byte[] responseBody, String extraBody) throws IOException {
            if (status == 1) {
                // Only the changed fields are replaced, on a copy of the cached login user, so
                // every other cached field stays as it was.
                UserInfo user = userCache.getLoginUser();
                // A null request means this callback belongs to an avatar upload.
                if (userInfo != null) {
                    user = user.toBuilder()
                            .setNickname(userInfo.getNickname())
                            .setSex(userInfo.getSex())
                            .setSignature(userInfo.getSignature())
                            .setBirth(userInfo.getBirth())
                            .build();
                    profileCall = null;
                } else {
                    AvatarResponse response = AvatarResponse.parseFrom(responseBody);
                    user = user.toBuilder().setAvatar(response.getAvatar()).build();
                    avatarCall = null;
                }
                // The patched copy replaces the cached user and is then sent on the dispatcher
                // with typeSuccess.
                userCache.saveLoginUser(user);
                dispatcher.sendObject(typeSuccess, user);
            } else {
                // A status other than 1 becomes an ApiException on the bus and leaves the cached
                // user untouched.
                eventBus.sendObject(typeError, new ApiException(status, message));
            }
        }

        @Override
        public void onFailure(Exception e) {
            eventBus.sendObject(typeError, e);
        }
    }
}
