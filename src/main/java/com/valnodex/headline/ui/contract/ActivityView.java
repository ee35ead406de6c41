package com.valnodex.headline.ui.contract;

import android.support.v7.app.AppCompatActivity;

import com.valnodex.headline.ui.listener.OAuthCallback;

public interface ActivityView extends BaseView {

  void attach(OAuthCallback callback);

  /**
   * attachActivity logs in with WeChat (onExtraAuthResult); detachActivity only asks WeChat for
   * the account (onOAuth), for binding it.
   */
  void attachActivity(AppCompatActivity activity);

  void detachActivity(AppCompatActivity activity);
}
