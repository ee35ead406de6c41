package com.valnodex.headline.ui.contract;

import com.valnodex.headline.data.proto.MessageModels;
import com.valnodex.headline.ui.listener.ShareCallback;

public interface RankView extends BaseView {

  void attach(ShareCallback callback);

  void loadShareInfo(int shareType, int id);

  /**
   * Asks for an article's share info for one share platform.
   */
  void loadShareInfo(int shareType, int id, MessageModels.SharePlatform platform);
}
