package com.valnodex.headline.ui.listener;

import com.valnodex.headline.data.proto.ArticleProto;

public interface DetailCallback extends BaseCallback {
    void onStart();

    void onSuccess(ArticleProto.Interest.InterestList response);

    void onFailed(Exception e);
}
