/*
 * Fetches the list of interest tags and submits the user's chosen tags, reporting to an attached
 * DetailCallback. Each request has its own callback that posts to the dispatcher. A loaded
 * InterestList goes under resultWhat, a successful submit posts a null payload under submitWhat,
 * and any failure of either request posts an ApiException under loadWhat. handleMessage maps these
 * codes to onSuccess, onCompleted and onFailed, and ignores them once detach has cleared the view.
 */
package com.valnodex.headline.ui.presenter;

import android.os.Message;

import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.VideoView;
import com.valnodex.headline.ui.listener.DetailCallback;

import java.io.IOException;

public class InterestTagsPresenter implements VideoView {
    private final HttpClient client;
    private final MessageHandler dispatcher;
    private DetailCallback view;
    /**
     * loadWhat carries errors from both the load and the submit requests, so onFailed alone cannot
     * tell which request failed.
     */
    private final int loadWhat = 1;
    private final int submitWhat = 2;
    private final int resultWhat = 3;

    public InterestTagsPresenter(HttpClient client, MessageHandler dispatcher) {
        this.client = client;
        this.dispatcher = dispatcher;
    }

    @Override
    public void attach(DetailCallback view) {
        this.view = view;
        dispatcher.setCallback(this);
    }

    @Override
    public void loadInterests() {
        // The casts pick the byte-array overload of post for a bare null; the tag request carries
        // no body.
        client.post("http://api.app.example/article/getInterestTags", (byte[]) null, (BytesCallback) new LoadTagsCallback());
    }

    @Override
    public void submitInterests(ArticleProto.PreferenceRequest content) {
        // The caller builds the PreferenceRequest, and it is serialized as given.
        client.post("http://api.app.example/article/submitInterestTags", content.toByteArray(), new SubmitTagsCallback());
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after detach are ignored here.
        if (view == null) {
            return;
        }
        switch (msg.what) {
            case loadWhat:
                view.onFailed((Exception) msg.obj);
                break;
            case submitWhat:
                view.onCompleted();
                break;
            case resultWhat:
                view.onSuccess((ArticleProto.Interest.InterestList) msg.obj);
                break;
        }
    }

    @Override
    public void detach() {
        view = null;
        dispatcher.clearCallback();
    }

    private class SubmitTagsCallback implements BytesCallback {
        @Override
        public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
            if (status == 1) {
                dispatcher.sendObject(submitWhat, null);
            } else {
                dispatcher.sendObject(loadWhat, new ApiException(status, tips));
            }
        }

        @Override
        public void onFailure(Exception error) {
            // Transport errors are wrapped in ApiException, so every failure in this presenter
            // reaches onFailed as an ApiException.
            dispatcher.sendObject(loadWhat, new ApiException(error));
        }
    }

    private class LoadTagsCallback implements BytesCallback {
        @Override
        public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
            if (status == 1) {
                // A parse failure propagates out of onSuccess as an IOException, and no message is
                // posted for it.
                ArticleProto.Interest.InterestList res = ArticleProto.Interest.InterestList.parseFrom(data);
                dispatcher.sendObject(resultWhat, res);
            } else {
                dispatcher.sendObject(loadWhat, new ApiException(status, tips));
            }
        }

        @Override
        public void onFailure(Exception error) {
            dispatcher.sendObject(loadWhat, new ApiException(error));
        }
    }
}
