package com.valnodex.headline.ui.listener;

import com.valnodex.headline.data.proto.ArticleProto;

import java.util.List;

/**
 * Delivers a loaded list of articles through a single onLoaded method.
 */
public interface ArticleListCallback extends BaseCallback {
    void onLoaded(List<ArticleProto.Article> articles);
}
