/*
 * Returns a comment result with its Exception, and the type and id of a lauded comment.
 */
package com.valnodex.headline.ui.listener;

import com.valnodex.headline.data.proto.CommentProto;

/**
 * 评论点赞回调
 */
public interface CommentCallback extends BaseCallback {
    void onCommentResult(CommentProto.Comment comment, Exception e);

    void onLaudCommentResult(int commentType, String commentId);

}
