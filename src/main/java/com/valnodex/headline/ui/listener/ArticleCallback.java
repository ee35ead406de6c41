/*
 * Reports an article read together with an int operator code, and the response to a welfare route
 * request.
 */
package com.valnodex.headline.ui.listener;

import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.data.proto.RouteProto;

/**
 * 文章回调
 */
public interface ArticleCallback extends BaseCallback {
    void onReadArticle(int operator, ArticleProto.Article2 article);

    void onWelfare(RouteProto.RouteExtraResponse response);
}
