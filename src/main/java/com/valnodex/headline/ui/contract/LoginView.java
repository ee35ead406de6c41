package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.AccountCallback;

/**
 * The mine page: the user, the page's config, the first cash-out and the new user's red packet.
 */
public interface LoginView extends BaseView {

  void attach(AccountCallback callback);

  void refreshUserQuietly();

  void withdrawFirstCash();

  void openRedPacket();

  void loadMinePage();

  void refreshUser();
}
