/*
 * Loads the user's browse history from the server and asks the server to clear it, reporting
 * results to an attached StatusCallback. loadHistory posts a protobuf request whose callback only
 * forwards one of three things to the dispatcher, each under its own what code: raw response
 * bytes, a Throwable carrying the server's tips, or an empty message. handleMessage turns these
 * into view calls, parsing the bytes there. attach must run first, since it sets the view and
 * registers this presenter as the dispatcher's callback; detach undoes both.
 */
package com.valnodex.headline.ui.presenter;

import android.os.Message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.UserView;
import com.valnodex.headline.ui.listener.StatusCallback;

public class BrowsePresenter implements UserView {
    private final HttpClient client;
    private final MessageHandler dispatcher;
    private StatusCallback view;
    /**
     * These message codes link the network callback to handleMessage: loadWhat marks a transport
     * failure, errorWhat a server rejection and clearWhat a successful response.
     */
    private final int loadWhat = 1;
    private final int errorWhat = 2;
    private final int clearWhat = 3;

    public BrowsePresenter(HttpClient client, MessageHandler dispatcher) {
        this.client = client;
        this.dispatcher = dispatcher;
    }

    @Override
    public void detach() {
        view = null;
        dispatcher.clearCallback();
    }

    @Override
    public void attach(StatusCallback holder) {
        view = holder;
        dispatcher.setCallback(this);
    }

    @Override
    public void loadHistory(long id) {
        // The caller's id is sent as the cursor unchanged, so the server decides which part of the
        // browse history follows it.
        ArticleProto.GetArticlesRequest req = ArticleProto.GetArticlesRequest.newBuilder().setType(ArticleProto.GetArticlesRequest.GetType.browse).setCursor(id).build();
        client.post("http://api.app.example/article/getMyArticles", req.toByteArray(), new BytesCallback() {
            @Override
            public void onSuccess(int status, String tips, byte[] data, String message) {
                // A status of 1 means success; any other status is turned into a Throwable whose
                // message is the server's tips text.
                if (status == 1) {
                    // Raw bytes are parsed on the handler thread
                    dispatcher.sendObject(clearWhat, data);
                } else {
                    dispatcher.sendObject(errorWhat, new Throwable(tips));
                }
            }

            @Override
            public void onFailure(Exception error) {
                dispatcher.sendEmptyMessage(loadWhat);
            }
        });
    }

    @Override
    public void clearHistory() {
        ArticleProto.OperateRequest req = ArticleProto.OperateRequest.newBuilder().setOperateType(ArticleProto.OperateRequest.OperateType.deleteAllBrowse).build();
        // No callback is supplied, so this presenter never learns or reports whether the clear
        // succeeded.
        client.post("http://api.app.example/article/operate", req.toByteArray(), null);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case loadWhat:
                view.onNetworkError();
                break;
            case errorWhat:
                view.onFailed((Throwable) msg.obj);
                break;
            case clearWhat:
                byte[] bytes = (byte[]) msg.obj;
                try {
                    // A malformed payload raises InvalidProtocolBufferException, which reaches the
                    // view through onFailed like a server error.
                    ArticleProto.Article.ArticleSearchResponse res = ArticleProto.Article.ArticleSearchResponse.parseFrom(bytes);
                    view.onSuccess(res);
                } catch (InvalidProtocolBufferException e) {
                    view.onFailed(e);
                }
                break;
        }
    }
}
