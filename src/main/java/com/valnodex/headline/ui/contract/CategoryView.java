/*
 * Sign-up contract: sendVerifyCode sends a code to a phone, and register takes that code with the
 * password, invite code and device id.
 */
package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.DualErrorCallback;

public interface CategoryView extends BaseView {

  void sendVerifyCode(String phone);

  void attach(DualErrorCallback callback);

  /**
   * Registers the user and logs it in.
   */
  void register(String phone, String password, String verifyCode, String inviteCode, String deviceId);
}
