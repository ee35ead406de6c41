package com.valnodex.headline.ui.contract;

import android.support.v7.app.AppCompatActivity;

import com.valnodex.headline.ui.listener.OAuthCallback;

public interface ActivityView extends BaseView {

  void attach(OAuthCallback callback);

  /**
   * login logs in with WeChat (onExtraAuthResult); authorize only asks WeChat for
   * the account (onOAuth), for binding it.
   */
  void login(AppCompatActivity activity);

  void authorize(AppCompatActivity activity);
}
