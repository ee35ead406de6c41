package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.DualErrorCallback;

public interface CategoryView extends BaseView {

  void showMessage(String message);

  void attach(DualErrorCallback commentCallback);

  /**
   * The final on url binds only this declaration, not implementations.
   */
  void showCategoryInfo(String name, String title, String type, String extra, final String url);
}
