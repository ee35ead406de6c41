/*
 * Paged article-list contract: setListType takes a GetType and an ArticleType, and loadFirstPage
 * and Pageable do the loading.
 */
package com.valnodex.headline.ui.contract;

import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.ui.listener.PairListCallback;

public interface TopicView extends BaseView, Pageable {

  void setListType(ArticleProto.GetArticlesRequest.GetType getType, ArticleProto.Article.ArticleType articleType);

  void attach(PairListCallback listCallback);

  void loadFirstPage();
}
