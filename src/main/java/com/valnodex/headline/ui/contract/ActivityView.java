package com.valnodex.headline.ui.contract;

import android.support.v7.app.AppCompatActivity;

import com.valnodex.headline.ui.listener.OAuthCallback;

public interface ActivityView extends BaseView {

  void showActivityOption(OAuthCallback callback);

  /**
   * The activity is passed in and out explicitly through attach and detach.
   */
  void attachActivity(AppCompatActivity activity);

  void detachActivity(AppCompatActivity activity);
}
