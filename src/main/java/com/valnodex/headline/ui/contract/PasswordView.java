/*
 * Contract for changing the user's password, given the old and the new one.
 */
package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.SimpleErrorCallback2;

public interface PasswordView extends BaseView {

  void attach(SimpleErrorCallback2 callback);

  void changePassword(String oldPassword, String newPassword);
}
