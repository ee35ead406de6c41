/*
 * Delivers one article with an Exception through a single method.
 */
package com.valnodex.headline.ui.listener;

import com.valnodex.headline.data.proto.ArticleProto;

public interface ResultCallback extends BaseCallback {
    void onSuccess(ArticleProto.Article article, Exception e);
}
