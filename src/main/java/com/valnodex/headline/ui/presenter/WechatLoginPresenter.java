/*
 * Both login and authorize ask Umeng's UMShareAPI for the WeChat profile, and WechatAuthListener's
 * login flag decides what happens next. The returned map becomes an OAuthResult of openid,
 * nickname and avatar. In login mode that result is posted to the login endpoint, and
 * LoginCallback reports under loginWhat. Otherwise it goes straight to the MessageHandler under
 * authWhat. Errors and cancels use the code of the listener's mode, so handleMessage routes each
 * to the matching view callback.
 */
package com.valnodex.headline.ui.presenter;

import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.data.proto.UserProto.OAuthResult;
import com.valnodex.headline.error.ErrorCodeException;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.ActivityView;
import com.valnodex.headline.ui.listener.OAuthCallback;

import java.util.Map;

/**
 * WeChat through Umeng: login logs in with the WeChat account (onExtraAuthResult, null
 * once logged in); authorize only asks WeChat for the account (onOAuth), which the screens
 * then bind to the logged-in user.
 */
public class WechatLoginPresenter implements ActivityView {
    private final HttpClient client;
    private final AppDataCache userSession;
    private final MessageHandler dispatcher;
    private final EventDispatcher userListener;
    private final UMShareAPI shareApi;
    private OAuthCallback view;
    /**
     * Each mode has its own code, so an error from one flow never reaches the other flow's
     * callback.
     */
    private final int loginWhat = 1;
    private final int authWhat = 2;

    public WechatLoginPresenter(HttpClient client, AppDataCache userSession, MessageHandler dispatcher, EventDispatcher userListener, UMShareAPI shareApi) {
        this.client = client;
        this.userSession = userSession;
        this.dispatcher = dispatcher;
        this.userListener = userListener;
        this.shareApi = shareApi;
    }

    @Override
    public void attach(OAuthCallback view) {
        this.view = view;
        dispatcher.setCallback(this);
    }

    @Override
    public void login(AppCompatActivity activity) {
        // Same platform request as authorize; only the listener's mode differs.
        shareApi.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new WechatAuthListener(true));
    }

    @Override
    public void authorize(AppCompatActivity activity) {
        shareApi.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new WechatAuthListener(false));
    }

    @Override
    public void detach() {
        view = null;
        dispatcher.clearCallback();
    }

    @Override
    public void handleMessage(Message msg) {
        if (view == null) {
            return;
        }
        switch (msg.what) {
            case loginWhat:
                view.onExtraAuthResult((Exception) msg.obj);
                break;
            case authWhat:
                // Under authWhat the object is either the OAuthResult or an ErrorCodeException,
                // told apart by type.
                if (msg.obj instanceof OAuthResult) {
                    view.onOAuth((OAuthResult) msg.obj, null);
                } else {
                    view.onOAuth(null, (Exception) msg.obj);
                }
                break;
        }
    }

    /**
     * A null map or a missing key becomes "", because the generated protobuf string setters throw
     * on null.
     */
    private static String profileValue(Map<String, String> data, String key) {
        String value = data != null ? data.get(key) : null;
        return value != null ? value : "";
    }

    private class WechatAuthListener implements UMAuthListener {
        private final boolean login;

        WechatAuthListener(boolean login) {
            this.login = login;
        }

        /**
         * Chooses the message code for errors and cancels from the listener's mode.
         */
        private int what() {
            return login ? loginWhat : authWhat;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Reads the keys openid, name and iconurl from the map Umeng returns; any absent key
            // yields an empty field.
            OAuthResult result = OAuthResult.newBuilder()
                    .setOpenid(profileValue(data, "openid"))
                    .setNickname(profileValue(data, "name"))
                    .setAvatar(profileValue(data, "iconurl"))
                    .build();
            if (login) {
                client.post("http://api.example/user/wechatLogin", result.toByteArray(),
                        new LoginCallback(userSession, userListener, dispatcher, loginWhat));
            } else {
                // In authorize mode nothing is sent to the server; the caller receives the account
                // to use as it needs.
                dispatcher.sendObject(authWhat, result);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The Throwable is wrapped so that handleMessage can cast the message object to
            // Exception.
            dispatcher.sendObject(what(), new ErrorCodeException(t));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // A cancel is reported as an ErrorCodeException with CODE_AUTH_FAILED, just like an
            // error.
            dispatcher.sendObject(what(), new ErrorCodeException(ErrorCodeException.CODE_AUTH_FAILED));
        }
    }
}
