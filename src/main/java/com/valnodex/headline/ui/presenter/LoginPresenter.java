/*
 * Drives the mine page over HttpClient and routes every reply back through one MessageHandler.
 * Each request carries its own what code, and its callback posts either a result or an Exception
 * as msg.obj. handleMessage, registered by attach, splits the two and calls the matching view
 * method. AppDataCache is the shared state: callbacks write the user, its raw bytes and the page
 * into it, and loadMinePage and PageCallback read the login state and dynamic data from it to
 * decide which extra requests to make. Replies to separate requests can come back in any order.
 */
package com.valnodex.headline.ui.presenter;

import android.os.Message;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.data.proto.AppProto.MessageInfo;
import com.valnodex.headline.data.proto.CashProto.FirstCashInfo;
import com.valnodex.headline.data.proto.MineProto.MineItem;
import com.valnodex.headline.data.proto.MineProto.MinePage;
import com.valnodex.headline.data.proto.PopupPayload.RedPacketItem;
import com.valnodex.headline.data.proto.UserProto.UserInfo;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.prefs.PrefsStore;
import com.valnodex.headline.ui.contract.LoginView;
import com.valnodex.headline.ui.listener.AccountCallback;

import java.io.IOException;

/**
 * The "mine" page and the logged-in user: refreshUser refreshes the user (onLoginResult), refreshUserQuietly
 * does so without reporting success, and both tell the app of the user as event 2; loadMinePage loads
 * the page (onSubmitResult, the cached page when the server can't be reached) with its first
 * cash-out steps (onItemResult) and the new user's red packet while the dynamic data counts one
 * (onDetail); withdrawFirstCash makes the first cash-out (onError, null on success) and
 * openRedPacket opens the red packet (onRedPacketOpened, or onRetryError).
 */
public class LoginPresenter implements LoginView {
    private final HttpClient client;
    private final EventDispatcher userListener;
    private final MessageHandler dispatcher;
    private final AppDataCache userSession;
    private AccountCallback view;
    /**
     * The seven codes must stay distinct, since handleMessage tells the replies apart only by
     * them.
     */
    private final int pageWhat = 1;
    private final int cashInfoWhat = 2;
    private final int redPacketWhat = 3;
    private final int userWhat = 4;
    private final int refreshWhat = 5;
    private final int cashWhat = 6;
    private final int openWhat = 7;

    public LoginPresenter(HttpClient client, EventDispatcher userListener, MessageHandler dispatcher, AppDataCache userSession, PrefsStore store) {
        this.client = client;
        this.userListener = userListener;
        this.dispatcher = dispatcher;
        this.userSession = userSession;
    }

    @Override
    public void attach(AccountCallback view) {
        this.view = view;
        dispatcher.setCallback(this);
    }

    @Override
    public void refreshUser() {
        client.post("http://api.example/user/getBaseUser", (byte[]) null, new UserCallback(userWhat));
    }

    @Override
    public void refreshUserQuietly() {
        // Same request as refreshUser; only the what code differs, and for it handleMessage
        // reports just errors.
        client.post("http://api.example/user/getBaseUser", (byte[]) null, new UserCallback(refreshWhat));
    }

    @Override
    public void loadMinePage() {
        client.post("http://api.example/global/getMineConfig", (byte[]) null, new PageCallback());
        MessageInfo dynamicData = userSession.getDynamicData();
        // The red packet is asked for only with a logged-in user and a positive red-packet count
        // in the cached dynamic data; it runs alongside the page request, not after it.
        if (userSession.getLoginUser() != null && dynamicData != null && dynamicData.getRedPacketCount() > 0) {
            client.post("http://api.example/redPacket/getNew", (byte[]) null, new ReplyCallback(dispatcher, redPacketWhat, RedPacketItem.parser(), false));
        }
    }

    @Override
    public void withdrawFirstCash() {
        client.post("http://api.example/income/firstCash", (byte[]) null, new ReplyCallback(dispatcher, cashWhat, null, false));
    }

    @Override
    public void openRedPacket() {
        client.post("http://api.example/redPacket/open", (byte[]) null, new ReplyCallback(dispatcher, openWhat, null, false) {
            @Override
            public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
                // super posts the view's message first; event 5 goes to the app only on status 1.
                super.onSuccess(status, tips, data, message);
                // the packet's amount went to the balance
                if (status == 1) {
                    userListener.sendEmpty(5);
                }
            }
        });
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
        // Any Exception in msg.obj is the error, and anything else, null included, is the payload;
        // this is why a cached page from PageCallback.onFailure reaches the view as a success.
        Exception error = msg.obj instanceof Exception ? (Exception) msg.obj : null;
        switch (msg.what) {
            case pageWhat:
                view.onSubmitResult(error == null ? (MinePage) msg.obj : null, error);
                break;
            case cashInfoWhat:
                view.onItemResult(error == null ? (FirstCashInfo) msg.obj : null, error);
                break;
            case redPacketWhat:
                if (error != null) {
                    view.onFinalError(error);
                } else if (((RedPacketItem) msg.obj).getSerializedSize() > 0) {
                    view.onDetail((RedPacketItem) msg.obj);
                }
                break;
            case userWhat:
                view.onLoginResult(error == null ? (UserInfo) msg.obj : null, error);
                break;
            case refreshWhat:
                // A quiet refresh shows nothing on success; UserCallback has still saved the user
                // and sent event 2.
                if (error != null) {
                    view.onFinalError(error);
                }
                break;
            case cashWhat:
                // A null error here means the cash-out went through.
                view.onError(error);
                break;
            case openWhat:
                if (error != null) {
                    view.onRetryError(error);
                } else {
                    view.onRedPacketOpened();
                }
                break;
        }
    }

    /**
     * The refreshed user is kept (also as the raw bytes the web pages get) and sent to the app as
     * event 2.
     */
    private class UserCallback implements BytesCallback {
        private final int what;

        UserCallback(int what) {
            this.what = what;
        }

        @Override
        public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
            if (status == 1) {
                UserInfo user = UserInfo.parseFrom(data);
                // The session is updated before the message is posted, so code run from the
                // message finds the new user already saved.
                userSession.saveLoginUser(user);
                userSession.saveLoginMetaData(data);
                dispatcher.sendObject(what, user);
                userListener.sendObject(2, user);
            } else {
                dispatcher.sendObject(what, new ApiException(status, tips));
            }
        }

        @Override
        public void onFailure(Exception error) {
            dispatcher.sendObject(what, error);
        }
    }

    /**
     * A fresh page is kept for when the server can't be reached. The first cash-out steps are asked
     * for when the page has their row and a user is logged in.
     */
    private class PageCallback implements BytesCallback {

        @Override
        public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
            if (status != 1) {
                // A server status other than 1 reports the error without falling back to the
                // cached page; only onFailure does that.
                dispatcher.sendObject(pageWhat, new ApiException(status, tips));
                return;
            }
            MinePage page = MinePage.parseFrom(data);
            // Saved before dispatch, so the cache holds the newest page for a later onFailure.
            userSession.saveMineConfig(page);
            dispatcher.sendObject(pageWhat, page);
            if (userSession.getLoginUser() == null) {
                return;
            }
            // The break keeps it to one request even if several rows have the firstCash style.
            for (MineItem item : page.getItemsList()) {
                if (item.getStyle() == MineItem.Style.firstCash) {
                    client.post("http://api.example/income/getFirstCash", (byte[]) null, new ReplyCallback(dispatcher, cashInfoWhat, FirstCashInfo.parser(), false));
                    break;
                }
            }
        }

        @Override
        public void onFailure(Exception error) {
            MinePage cached = userSession.getMineConfig();
            // With no page cached, the transport error is passed on instead.
            dispatcher.sendObject(pageWhat, cached != null ? cached : error);
        }
    }
}
