package com.valnodex.headline.ui.contract;

import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.ui.listener.FavoriteCallback;

public interface DetailView extends BaseView {

  void showDetail(ArticleProto.Article article);

  void showExtra(FavoriteCallback favoriteCallback);

  void showDetailState(ArticleProto.Article article, boolean b);

  /**
   * Lets a caller read selection state back from the view by position.
   */
  boolean isSelected(int position);

  void showLoading();

  void hideLoading();
}
