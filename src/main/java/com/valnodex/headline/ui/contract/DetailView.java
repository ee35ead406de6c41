package com.valnodex.headline.ui.contract;

import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.ui.listener.FavoriteCallback;

public interface DetailView extends BaseView {

  void reportBrowse(ArticleProto.Article article);

  void attach(FavoriteCallback callback);

  void setCollected(ArticleProto.Article article, boolean collected);

  /**
   * Whether the logged-in user has collected the article with this id.
   */
  boolean isCollected(int articleId);

  void clearBrowseHistory();

  void loadCollectIds();
}
