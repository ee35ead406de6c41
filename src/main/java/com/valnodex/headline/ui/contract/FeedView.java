package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.PairItemCallback;

/**
 * Also Pageable, and it uses the same PairItemCallback type as HistoryView.
 */
public interface FeedView extends BaseView, Pageable {

  void showFeedOption(PairItemCallback itemCallback);

  void showEmpty();
}
