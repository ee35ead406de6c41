package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.StatusCallback;

public interface UserView extends BaseView {

  void attach(final StatusCallback callback);

  /**
   * The user id is a long, so narrowing it to int could overflow.
   */
  void showUserId(long userId);

  void showEmpty();
}
