/*
 * Tab-data contract: load, reload or cancel the tab requests, and load the app config with an
 * Android Context.
 */
package com.valnodex.headline.ui.contract;

import android.content.Context;

import com.valnodex.headline.ui.listener.MapCallback;

public interface NoticeView extends BaseView {

  void attach(MapCallback callback);

  void loadTabData();

  void cancelRequests();

  void reloadTabData();

  void loadAppConfig(Context context);
}
