/*
 * Has separate load and refresh hooks for a list of names and for a list of articles, each paired
 * with an Exception.
 */
package com.valnodex.headline.ui.listener;

import com.valnodex.headline.data.proto.ArticleProto;

import java.util.List;

public interface MultiListCallback extends BaseCallback {
    void onNamesLoaded(List<String> names, Exception e);

    void onNamesRefreshed(List<String> names, Exception e);

    void onItemsLoaded(List<ArticleProto.Article> items, Exception e);

    void onItemsRefreshed(List<ArticleProto.Article> items, Exception e);
}
