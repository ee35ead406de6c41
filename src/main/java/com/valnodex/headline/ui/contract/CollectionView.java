/*
 * Password-reset contract: sendVerifyCode for a phone, then resetPassword with that code and the
 * new password.
 */
package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.DualErrorCallback2;

public interface CollectionView extends BaseView {

  void sendVerifyCode(String phone);

  void attach(DualErrorCallback2 callback);

  void resetPassword(String phone, String password, String verifyCode);
}
