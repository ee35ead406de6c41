package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.ResultCallback;

public interface SettingsView extends BaseView {

  void attach(ResultCallback callback);

  /**
   * The count is a plain int, and this contract sets no range for it.
   */
  void showCount(int count);
}
