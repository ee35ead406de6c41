/*
 * Fetches one article by id and hands it to the attached ResultCallback. loadDetail posts a
 * protobuf GetDetailRequest, and DetailCallback turns the reply into either a parsed Article or an
 * exception. That result travels through uiHandler as a MSG_DETAIL message, and handleMessage
 * delivers it to the view. attach must run before results arrive, because a message that comes in
 * while no view is attached is dropped.
 */
package com.valnodex.headline.ui.presenter;

import android.os.Message;

import com.valnodex.headline.data.proto.ArticleProto.Article;
import com.valnodex.headline.data.proto.ArticleProto.GetDetailRequest;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.SettingsView;
import com.valnodex.headline.ui.listener.ResultCallback;

import java.io.IOException;

public class ArticleDetailPresenter implements SettingsView {
    private final int MSG_DETAIL = 1;

    private final HttpClient httpClient;
    private final MessageHandler uiHandler;

    private ResultCallback view;

    public ArticleDetailPresenter(HttpClient httpClient, MessageHandler uiHandler) {
        this.httpClient = httpClient;
        this.uiHandler = uiHandler;
    }

    @Override
    public void attach(ResultCallback callback) {
        this.view = callback;
        uiHandler.setCallback(this);
    }

    @Override
    public void detach() {
        view = null;
        uiHandler.clearCallback();
    }

    @Override
    public void handleMessage(Message msg) {
        if (view == null) return;
        if (msg.what == MSG_DETAIL) {
            // An error arrives as the message object itself, so the view gets a null article along
            // with the exception. An object that is neither an Exception nor an Article is
            // ignored.
            if (msg.obj instanceof Exception) {
                view.onSuccess(null, (Exception) msg.obj);
            } else {
                if (msg.obj instanceof Article) {
                    view.onSuccess((Article) msg.obj, null);
                }
            }
        }
    }

    @Override
    public void loadDetail(int id) {
        GetDetailRequest req = GetDetailRequest.newBuilder().setId(id).build();
        httpClient.post("http://api.news.example/article/getDetail", req.toByteArray(), new DetailCallback());
    }


    private final class DetailCallback implements BytesCallback {

        @Override
        public void onSuccess(int code, String msg, byte[] bytes, String url) throws IOException {
            // A code of 1 means success. Any other code becomes an ApiException carrying the
            // server's code and message.
            if (code == 1) {
                Article article = Article.parseFrom(bytes);
                uiHandler.sendObject(MSG_DETAIL, article);
            } else {
                uiHandler.sendObject(MSG_DETAIL, new ApiException(code, msg));
            }
        }

        @Override
        public void onFailure(Exception e) {
            uiHandler.sendObject(MSG_DETAIL, e);
        }
    }
}
