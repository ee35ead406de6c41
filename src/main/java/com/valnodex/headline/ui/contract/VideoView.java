package com.valnodex.headline.ui.contract;

import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.ui.listener.DetailCallback;

public interface VideoView extends BaseView {

  /**
   * Receives an ArticleProto.PreferenceRequest rather than a full Article.
   */
  void submitInterests(ArticleProto.PreferenceRequest preference);

  void attach(DetailCallback callback);

  void loadInterests();
}
