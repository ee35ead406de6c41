package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.CommentCallback;

public interface ShareView extends BaseView {

  void attach(CommentCallback callback);

  /**
   * Lauds a comment, or takes the laud back.
   */
  void laud(int commentId, boolean laud);

  void postComment(int articleId, int replyId, String content);
}
