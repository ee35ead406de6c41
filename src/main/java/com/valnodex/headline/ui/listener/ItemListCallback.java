/*
 * Delivers a list of cities and, separately, a list of articles tagged with the load type of the
 * request, each alongside an Exception.
 */
package com.valnodex.headline.ui.listener;

import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.ArticleProto;

import java.util.List;

public interface ItemListCallback extends BaseCallback {
    void onItemsLoaded(List<AppProto.City> items, Exception e);

    void onListLoaded(ArticleProto.ArticleListRequest.LoadType listType, List<ArticleProto.Article> articles, Exception e);
}
