/*
 * Opens the native comment input for a web page and reports the finished comment back to it.
 * handler reads the article id "aid", the comment id "cid" and an optional reply target "user". It
 * wraps the JS callback and the reply user in a CommentObject and passes that to the fragment's
 * showCommentLayout. The object's completed method builds the comment JSON and answers the stored
 * callback.
 */
package com.valnodex.headline.ui.hybrid.handler;

import com.ralreza.jsbridge.bridge.JsCallback;
import com.ralreza.jsbridge.network.BridgeHandler;
import com.valnodex.headline.data.proto.CommentProto;
import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.ui.hybrid.HybridFragmentX;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论处理
 */

public class CommentHandler extends BridgeHandler {

    private final HybridFragmentX fragmentX;

    public CommentHandler(HybridFragmentX fragmentX) {
        this.fragmentX = fragmentX;
    }

    @Override
    protected void handler(String data, JsCallback function) throws Exception {
        JSONObject src = new JSONObject(data);
        // optInt gives 0 when "aid" or "cid" is missing or not numeric, so a top-level comment can
        // omit "cid".
        int articleId = src.optInt("aid");
        int commentId = src.optInt("cid");

        CommentObject commentObject = new CommentObject();
        commentObject.function = function;

        // A "user" object makes this a reply. It must hold both "uid" and "nickname", or getInt
        // and getString throw.
        if (src.has("user")) {
            JSONObject obj = src.getJSONObject("user");
            UserProto.UserInfo.Builder builder = UserProto.UserInfo.newBuilder();
            builder.setUid(obj.getInt("uid"));
            builder.setNickname(obj.getString("nickname"));
            commentObject.replyUser = builder.build();
        }

        fragmentX.showCommentLayout(commentObject, articleId, commentId);
    }

    /**
     * A non-static inner class, so each instance keeps a reference to the handler that created it.
     */
    public class CommentObject {
        public JsCallback function;
        public UserProto.UserInfo replyUser;

        /**
         * Builds {"comment": {...}} from the comment's fields, an optional "replyTo" user and the
         * "publisher" taken from user, whose avatar is sent as "avatarURL". replyUser is cleared
         * after answering, so a later completion on the same object carries no "replyTo". If a
         * JSONException occurs, it is printed and the callback is not called.
         */
        public void completed(CommentProto.Comment comment, UserProto.UserInfo user) {
            JSONObject jsonObject = new JSONObject();
            JSONObject commentStr = new JSONObject();
            try {
                commentStr.put("id", comment.getId());
                commentStr.put("content", comment.getContent());
                commentStr.put("laudCount", comment.getLaudCount());
                commentStr.put("replyCount", comment.getReplyCount());
                commentStr.put("publishTime", comment.getPublishTime());
                commentStr.put("publishTime", comment.getPublishTime());
                commentStr.put("didLaud", comment.getDidLaud());
                if (replyUser != null) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("uid", replyUser.getUid());
                    jsonObject1.put("nickname", replyUser.getNickname());
                    commentStr.put("replyTo", jsonObject1);
                }
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("uid", user.getUid());
                jsonObject2.put("nickname", user.getNickname());
                jsonObject2.put("avatarURL", user.getAvatar());

                commentStr.put("publisher", jsonObject2);

                jsonObject.put("comment", commentStr);

                this.function.onCallBack(jsonObject.toString());
                this.replyUser = null;
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
