/*
 * Paged list contract tied to the ArticleCategory given at attach, with first-load, refresh and
 * Pageable next-page calls.
 */
package com.valnodex.headline.ui.contract;

import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.ui.listener.ListCallback;

public interface CommentView extends BaseView, Pageable {

  void attach(ListCallback callback, ArticleProto.ArticleCategory articleCategory);

  void loadFirstPage();

  void refresh();
}
