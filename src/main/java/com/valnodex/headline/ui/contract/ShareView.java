package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.CommentCallback;

public interface ShareView extends BaseView {

  void attach(CommentCallback callback);

  /**
   * The score and the completion flag arrive together in one call.
   */
  void showShareState(int shareScore, boolean done);

  void showShareResult(int code, int type, String message);
}
