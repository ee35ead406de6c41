package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.StatusCallback;

public interface UserView extends BaseView {

  void attach(final StatusCallback callback);

  /**
   * The cursor is 0 for the first page, and otherwise the one the last reply gave.
   */
  void loadHistory(long cursor);

  void clearHistory();
}
