/*
 * Reports the set of collected article ids, the result of clearing browse history, and whether an
 * article was added to favorites.
 */
package com.valnodex.headline.ui.listener;

import com.valnodex.headline.data.proto.ArticleProto;

import java.util.Set;

public interface FavoriteCallback extends BaseCallback {
    void onCollectId(Set<Integer> idSet);

    void onCleanBrowse(Exception e);

    void onFavoriteResult(ArticleProto.Article article, boolean isAdded, Exception e);
}
