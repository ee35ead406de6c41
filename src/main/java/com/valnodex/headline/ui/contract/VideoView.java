package com.valnodex.headline.ui.contract;

import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.ui.listener.DetailCallback;

public interface VideoView extends BaseView {

  /**
   * Receives an ArticleProto.VideoInfo rather than a full Article.
   */
  void showVideo(ArticleProto.VideoInfo article);

  void showVideoOption(DetailCallback cancelCallback);

  void showEmpty();
}
