package com.valnodex.headline.ui.contract;

import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.ui.listener.ItemListCallback;

/**
 * Also Pageable. The empty, retry and tag states are each set by a separate call.
 */
public interface TagView extends BaseView, Pageable {

  void attach(ItemListCallback callback, ArticleProto.ArticleCategory articleCategory);

  void showEmpty();

  void hideEmpty();

  void showRetry();

  void showTag(AppProto.City category);
}
