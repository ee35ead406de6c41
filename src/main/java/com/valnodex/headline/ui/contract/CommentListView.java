package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.MultiListCallback;

public interface CommentListView extends BaseView, Pageable {

  void attach(MultiListCallback callback);

  /**
   * The reply target is identified only by a username string.
   */
  void showReplyTo(String username);

  void showMessage(String message);

  void showEmpty();
}
