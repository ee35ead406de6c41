/*
 * Reports an article search response, a network error with no details, or a failure whose
 * Throwable may be null.
 */
package com.valnodex.headline.ui.listener;

import android.support.annotation.Nullable;

import com.valnodex.headline.data.proto.ArticleProto;

public interface StatusCallback extends BaseCallback {
    void onNetworkError();

    void onSuccess(ArticleProto.Article.ArticleSearchResponse response);

    void onFailed(@Nullable Throwable throwable);
}
