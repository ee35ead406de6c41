/*
 * The tab bar's presenter fires two body-less POSTs when the screen starts, and a third when
 * asked. Only the tab tips go through the MessageHandler: TipsCallback posts the parsed TabTips
 * under tipsWhat, and handleMessage passes its map to the attached view. Dynamic data and config
 * bypass the handler: their callbacks store the parsed result in the AppDataCache and forward it
 * through the EventDispatcher. A status other than 1 or a network failure changes nothing.
 */
package com.valnodex.headline.ui.presenter;

import android.content.Context;
import android.os.Message;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.data.proto.AppProto.AppConfig;
import com.valnodex.headline.data.proto.AppProto.MessageInfo;
import com.valnodex.headline.data.proto.AppProto.TabTips;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.net.RequestHandle;
import com.valnodex.headline.ui.contract.NoticeView;
import com.valnodex.headline.ui.listener.MapCallback;

import java.io.IOException;

/**
 * What the tab bar shows beside the tabs. loadTabData (the screen is started) and reloadTabData (a user
 * logged in) ask for the tab tips, handed to the view's onMapLoaded, and for the dynamic data, kept
 * and sent to the app as event 8; cancelRequests (the screen is stopped) cancels what is pending.
 * loadAppConfig asks for the app config of the new user, kept and sent as event 1.
 */
public class NoticePresenter implements NoticeView {
    private final HttpClient client;
    private final EventDispatcher userListener;
    private final AppDataCache userSession;
    private final MessageHandler dispatcher;
    private final AppPreferences preferences;
    private MapCallback view;
    /**
     * Handles are kept only so cancelRequests can reach them; the config call's handle is not
     * stored, so that call is never cancelled here.
     */
    private RequestHandle tipsCall;
    private RequestHandle dynamicDataCall;
    /**
     * Message code shared by TipsCallback, which sends it, and handleMessage, which is the only
     * place that reads it.
     */
    private final int tipsWhat = 1;

    public NoticePresenter(HttpClient client, EventDispatcher userListener, AppDataCache userSession, MessageHandler dispatcher, AppPreferences preferences) {
        this.client = client;
        this.userListener = userListener;
        this.userSession = userSession;
        this.dispatcher = dispatcher;
        this.preferences = preferences;
    }

    @Override
    public void attach(MapCallback view) {
        this.view = view;
        // Registers this presenter as the handler's callback, which is how the TabTips sent by
        // TipsCallback reach handleMessage.
        dispatcher.setCallback(this);
    }

    @Override
    public void loadTabData() {
        // Each call overwrites both handles, so after two quick calls only the second pair can
        // still be cancelled.
        tipsCall = client.post("http://api.example/global/getTabTips", (byte[]) null, new TipsCallback());
        dynamicDataCall = client.post("http://api.example/global/getDynamicData", (byte[]) null, new DynamicDataCallback());
    }

    @Override
    public void cancelRequests() {
        if (tipsCall != null) {
            tipsCall.cancel();
        }
        if (dynamicDataCall != null) {
            dynamicDataCall.cancel();
        }
    }

    @Override
    public void reloadTabData() {
        // Repeats both requests without cancelling any that are still pending.
        loadTabData();
    }

    @Override
    public void loadAppConfig(Context context) {
        client.post("http://api.example/global/getConfig", (byte[]) null, new ConfigCallback());
    }

    @Override
    public void detach() {
        // Cancels before dropping the view; any message already queued is still ignored, because
        // handleMessage finds view null.
        cancelRequests();
        view = null;
        dispatcher.clearCallback();
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages arriving with no view attached are dropped, so tips that come back after detach
        // are lost.
        if (view != null && msg.what == tipsWhat) {
            view.onMapLoaded(((TabTips) msg.obj).getTipsMap());
        }
    }

    private class TipsCallback implements BytesCallback {
        @Override
        public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
            // Only status 1 counts as success; for any other status the tips are silently dropped.
            if (status == 1) {
                dispatcher.sendObject(tipsWhat, TabTips.parseFrom(data));
            }
        }

        @Override
        public void onFailure(Exception error) {
        }
    }

    private class DynamicDataCallback implements BytesCallback {
        @Override
        public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
            if (status == 1) {
                MessageInfo info = MessageInfo.parseFrom(data);
                // Stored before the event is sent, so a listener that reads the cache on event 8
                // already finds the new data.
                userSession.saveDynamicData(info);
                userListener.sendObject(8, info);
            }
        }

        @Override
        public void onFailure(Exception error) {
        }
    }

    private class ConfigCallback implements BytesCallback {
        @Override
        public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
            if (status == 1) {
                AppConfig config = AppConfig.parseFrom(data);
                userSession.saveGlobalConfig(config);
                // The view URL versions are kept as the raw serialized bytes of the config's
                // viewUrl field.
                userSession.saveViewUrlVersions(config.getViewUrl().toByteArray());
                // Whole seconds from currentTimeMillis, truncated by the division; for example
                // 5,250 ms becomes 5.
                preferences.setGlobalConfigFetchTime((int) (System.currentTimeMillis() / 1000));
                userListener.sendObject(1, config);
            }
        }

        @Override
        public void onFailure(Exception error) {
        }
    }
}
