/*
 * Paged list contract attached to a PairItemCallback, loading through loadPage and Pageable.
 */
package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.PairItemCallback;

public interface FeedView extends BaseView, Pageable {

  void attach(PairItemCallback itemCallback);

  void loadPage();
}
