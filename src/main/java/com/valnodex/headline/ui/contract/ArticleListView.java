package com.valnodex.headline.ui.contract;

import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.ui.listener.LoadListCallback;

import java.util.List;

public interface ArticleListView extends BaseView {

  void showMessage(String s);

  void attach(LoadListCallback callback);

  void showArticle(ArticleProto.ArticleCategory.ArticleCateType articleCateType);

  /**
   * Tag titles are delivered together with the category type they belong to.
   */
  void showArticleTags(ArticleProto.ArticleCategory.ArticleCateType articleCateType, List<String> titles);

}
