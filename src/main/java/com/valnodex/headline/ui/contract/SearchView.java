package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.ErrorCallback;

public interface SearchView extends BaseView {

  void sendVerifyCode(String phone);

  /**
   * Binds the phone to the logged-in user.
   */
  void bindPhone(String phone, String password, String verifyCode);

  void attach(ErrorCallback callback);
}
