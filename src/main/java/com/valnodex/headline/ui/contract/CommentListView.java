package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.MultiListCallback;

public interface CommentListView extends BaseView, Pageable {

  void attach(MultiListCallback callback);

  /**
   * An empty keyword repeats the last search.
   */
  void search(String keyword);

  void suggest(String text);

  void loadHotKeywords();
}
