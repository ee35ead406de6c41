package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.DualErrorCallback2;

public interface CollectionView extends BaseView {

  void showMessage(String message);

  /**
   * Takes DualErrorCallback2, a different type from the DualErrorCallback that CategoryView uses.
   */
  void attach(DualErrorCallback2 commentCallback);

  void showCollectionInfo(String collectionName, String categoryName, String message);
}
