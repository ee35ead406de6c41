/*
 * Delivers two independent article lists, first and second, each through its own method with an
 * Exception.
 */
package com.valnodex.headline.ui.listener;

import com.valnodex.headline.data.proto.ArticleProto;

import java.util.List;

public interface PairListCallback extends BaseCallback {
    void onFirstLoaded(List<ArticleProto.Article> items, Exception e);

    void onSecondLoaded(List<ArticleProto.Article> items, Exception e);
}
