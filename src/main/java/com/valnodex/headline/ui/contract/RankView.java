package com.valnodex.headline.ui.contract;

import com.valnodex.headline.data.proto.MessageModels;
import com.valnodex.headline.ui.listener.ShareCallback;

public interface RankView extends BaseView {

  void attach(ShareCallback callback);

  void showRank(int hits, int shares);

  /**
   * The count and score are passed with the share platform they belong to.
   */
  void showRankWithType(int count, int score, MessageModels.SharePlatform sharePlatform);
}
