package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.ResultCallback;

public interface SettingsView extends BaseView {

  void attach(ResultCallback callback);

  /**
   * Loads the article with this id.
   */
  void loadDetail(int articleId);
}
