/*
 * Delivers the list of article categories together with an Exception in one call.
 */
package com.valnodex.headline.ui.listener;

import com.valnodex.headline.data.proto.ArticleProto;

import java.util.List;

public interface LoadListCallback extends BaseCallback {
    void onLoaded(List<ArticleProto.ArticleCategory> items, Exception e);
}
