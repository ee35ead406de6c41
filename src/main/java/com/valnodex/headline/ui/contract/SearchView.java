package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.ErrorCallback;

public interface SearchView extends BaseView {

  void showMessage(String message);

  /**
   * The final on url binds only this declaration, not implementations.
   */
  void showSearchHint(String text, String title, final String url);

  void attach(ErrorCallback callback);
}
