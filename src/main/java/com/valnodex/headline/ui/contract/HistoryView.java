/*
 * Pageable contract with a PairItemCallback attached; loadPage and loadNextPage fetch entries.
 */
package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.PairItemCallback;

public interface HistoryView extends BaseView, Pageable {

  void attach(PairItemCallback itemCallback);

  void loadPage();
}
