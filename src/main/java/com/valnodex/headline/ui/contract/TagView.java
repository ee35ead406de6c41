package com.valnodex.headline.ui.contract;

import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.ui.listener.ItemListCallback;

/**
 * Also Pageable. The city, the first load, a refresh and the hot cities each have their own call.
 */
public interface TagView extends BaseView, Pageable {

  void attach(ItemListCallback callback, ArticleProto.ArticleCategory articleCategory);

  void loadFirstPage();

  void loadHotCities();

  void refresh();

  void setCity(AppProto.City city);
}
