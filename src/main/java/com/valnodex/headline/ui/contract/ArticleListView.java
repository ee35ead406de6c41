package com.valnodex.headline.ui.contract;

import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.ui.listener.LoadListCallback;

import java.util.List;

public interface ArticleListView extends BaseView {

  void testAction(String type);

  void attach(LoadListCallback callback);

  void loadCategories(ArticleProto.ArticleCategory.ArticleCateType cateType);

  /**
   * The keys of the visible channels are saved with the category type they belong to.
   */
  void saveCategories(ArticleProto.ArticleCategory.ArticleCateType cateType, List<String> categoryKeys);

}
