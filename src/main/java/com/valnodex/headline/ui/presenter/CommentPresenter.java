/*
 * Posts new comments or replies and sets or clears a comment's laud flag, delivering results to an
 * attached CommentCallback. Each request gets its own BytesCallback, which turns the outcome into
 * a dispatcher message. A comment post sends a parsed Comment or an Exception under commentWhat. A
 * laud request sends the status and a tip string under laudWhat. handleMessage unpacks these and
 * drops them while no view is attached, so results arriving after detach are discarded.
 */
package com.valnodex.headline.ui.presenter;

import android.os.Message;

import com.valnodex.headline.data.proto.CommentProto;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.ShareView;
import com.valnodex.headline.ui.listener.CommentCallback;

import java.io.IOException;

public class CommentPresenter implements ShareView {
    private final HttpClient client;
    private final MessageHandler dispatcher;
    private CommentCallback view;
    /**
     * These are the only two what codes this presenter produces; handleMessage ignores any other
     * code.
     */
    private final int commentWhat = 2;
    private final int laudWhat = 3;

    public CommentPresenter(HttpClient client, MessageHandler dispatcher) {
        this.client = client;
        this.dispatcher = dispatcher;
    }

    @Override
    public void attach(CommentCallback view) {
        this.view = view;
        dispatcher.setCallback(this);
    }

    @Override
    public void postComment(int id, int parentId, String content) {
        CommentProto.CommentRequest.Builder builder = CommentProto.CommentRequest.newBuilder();
        // A non-zero parent id makes this a reply instead of a comment on the article
        if (parentId != 0) {
            builder.setReplyId(parentId);
        } else {
            builder.setArticleId(id);
        }

        builder.setContent(content);
        client.post("http://api.app.example/article/comment", builder.build().toByteArray(), new PostCommentCallback());
    }

    @Override
    public void laud(int id, boolean laud) {
        CommentProto.LaudCommentRequest.Builder builder = CommentProto.LaudCommentRequest.newBuilder();
        // The laud flag is sent exactly as given, so the same endpoint handles both setting and
        // clearing it.
        builder.setCommentId(id);
        builder.setLaud(laud);
        client.post("http://api.app.example/article/laudComment", builder.build().toByteArray(), new LaudCallback());

    }

    @Override
    public void handleMessage(Message msg) {
        // Results that arrive after detach has cleared the view are dropped here.
        if (view == null) {
            return;
        }
        switch (msg.what) {
            case laudWhat:
                view.onLaudCommentResult(msg.arg1, (String) msg.obj);
                break;
            case commentWhat:
                // The payload type decides the outcome. An Exception, either a transport error or
                // an ApiException, means failure. Anything else is the posted Comment.
                if (msg.obj instanceof Exception) {
                    view.onCommentResult(null, (Exception) msg.obj);
                } else {
                    view.onCommentResult((CommentProto.Comment) msg.obj, null);
                }
                break;
        }
    }

    @Override
    public void detach() {
        dispatcher.clearCallback();
        view = null;
    }

    private class LaudCallback implements BytesCallback {

        @Override
        public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
            // The raw server status travels in arg1 and the tips in obj, so the view judges
            // success from the status itself.
            dispatcher.sendWithObject(laudWhat, status, 0, tips);
        }

        @Override
        public void onFailure(Exception error) {
            // A status of -1 marks a transport failure, distinct from server statuses, and a fixed
            // message string replaces the server tips.
            dispatcher.sendWithObject(laudWhat, -1, 0, "网络异常");
        }
    }

    private class PostCommentCallback implements BytesCallback {

        @Override
        public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
            if (status == 1) {
                // If parsing fails, InvalidProtocolBufferException (an IOException) propagates out
                // of onSuccess, and no commentWhat message is posted.
                CommentProto.Comment comment = CommentProto.Comment.parseFrom(data);
                dispatcher.sendObject(commentWhat, comment);
            } else {
                dispatcher.sendObject(commentWhat, new ApiException(status, tips));
            }
        }

        @Override
        public void onFailure(Exception error) {
            dispatcher.sendObject(commentWhat, error);
        }
    }
}
