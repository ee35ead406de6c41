/*
 * Fetches share data for an item and hands it to a ShareCallback view. loadShareInfo posts a
 * request with type, id and platform. ShareInfoCallback parses a ShareEnvelope and puts either
 * share info or share parameters on the MessageHandler bus, and handleMessage picks the view
 * method by the object's runtime type. shareCall holds the single pending request and blocks new
 * loads until handleMessage or detach clears it.
 */
package com.valnodex.headline.ui.presenter;

import android.os.Message;

import com.google.protobuf.GeneratedMessageLite;
import com.umeng.socialize.UMShareAPI;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.data.proto.ShareProto.ShareEnvelope;
import com.valnodex.headline.data.proto.ShareProto.ShareInfoRequest;
import com.valnodex.headline.data.proto.MessageModels.ShareInfoResponse;
import com.valnodex.headline.data.proto.MessageModels.ShareParams;
import com.valnodex.headline.data.proto.MessageModels.SharePlatform;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.net.RequestHandle;
import com.valnodex.headline.ui.contract.RankView;
import com.valnodex.headline.ui.listener.ShareCallback;

import java.io.IOException;

public class SharePresenter implements RankView {

    /**
     * Bus code used for every reply and error of a share request.
     */
    private final int typeShare = 3;

    private final HttpClient http;
    private final MessageHandler eventBus;
    private final AppDataCache context;
    private final UMShareAPI shareApi;

    private ShareCallback view;
    private RequestHandle shareCall;

    public SharePresenter(HttpClient http, MessageHandler eventBus, UMShareAPI shareApi, AppDataCache context) {
        this.http = http;
        this.shareApi = shareApi;
        this.eventBus = eventBus;
        this.context = context;
    }

    @Override
    public void attach(ShareCallback view) {
        this.view = view;
        eventBus.setCallback(this);
    }

    /**
     * Cancels any pending request so that shareCall is null for the next loadShareInfo.
     */
    @Override
    public void detach() {
        this.view = null;
        eventBus.clearCallback();
        if (shareCall != null) {
            shareCall.cancel();
            shareCall = null;
        }
    }

    @Override
    public void loadShareInfo(int type, int id) {
        // Without a platform, the request asks for all platforms, and the reply's platform is left
        // as the server sent it.
        loadShareInfo(type, id, SharePlatform.all);
    }

    @Override
    public void loadShareInfo(int type, int id, SharePlatform platform) {
        // Only one share request runs at a time. Later calls are dropped until handleMessage
        // clears shareCall or detach cancels the request.
        if (shareCall != null) {
            return;
        }
        ShareInfoRequest request = ShareInfoRequest.newBuilder().setType(type).setId(id).setPlatform(platform).build();
        shareCall = http.post("http://api.example/share/getInfo2", request.toByteArray(), new ShareInfoCallback(platform));
    }

    @Override
    public void handleMessage(Message msg) {
        if (view == null) {
            return;
        }
        // shareCall is cleared before dispatching, on success and on error alike, so the next
        // loadShareInfo can go out.
        if (msg.what == typeShare) {
            shareCall = null;
            if (msg.obj instanceof Exception) {
                view.onOpenShareBar(null, (Exception) msg.obj);
            } else if (msg.obj instanceof ShareInfoResponse) {
                view.onOpenShareBar((ShareInfoResponse) msg.obj, null);
            } else if (msg.obj instanceof ShareParams) {
                view.onShare((ShareParams) msg.obj, null);
            }
        }
    }

    private class ShareInfoCallback implements BytesCallback {

        private final SharePlatform channel;

        private ShareInfoCallback(SharePlatform platform) {
            this.channel = platform;
        }

        @Override
        public void onSuccess(int status, String message, byte[] responseBody, String extraBody) throws IOException {
            if (status == 1) {
                ShareEnvelope envelope = ShareEnvelope.parseFrom(responseBody);
                GeneratedMessageLite result;
                // An envelope of type SHAREINFO carries info for the share bar. Any other type is
                // read as ShareParams and goes to onShare.
                if (envelope.getType() == ShareEnvelope.ShareEnvelopeType.SHAREINFO) {
                    // When a single platform was asked for, that platform is written onto the
                    // share info, overriding whatever the server put there.
                    if (channel != SharePlatform.all) {
                        result = envelope.getShareInfo().toBuilder().setPlatform(channel).build();
                    } else result = envelope.getShareInfo();
                } else {
                    result = envelope.getShareParams();
                }
                eventBus.sendObject(typeShare, result);
            } else {
                eventBus.sendObject(typeShare, new ApiException(status, message));
            }
        }

        @Override
        public void onFailure(Exception e) {
            eventBus.sendObject(typeShare, e);
        }
    }
}
