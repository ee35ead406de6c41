/*
 * Delivers articles tagged with the request's load type, alongside an Exception; this is the same
 * signature as ItemListCallback.onListLoaded.
 */
package com.valnodex.headline.ui.listener;

import com.valnodex.headline.data.proto.ArticleProto;

import java.util.List;

public interface ListCallback extends BaseCallback {
    void onListLoaded(ArticleProto.ArticleListRequest.LoadType listType, List<ArticleProto.Article> articles, Exception e);
}
