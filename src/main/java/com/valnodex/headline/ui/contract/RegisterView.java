/*
 * Contract whose login call takes a phone and a password, with a SimpleErrorCallback attached.
 */
package com.valnodex.headline.ui.contract;

import com.valnodex.headline.ui.listener.SimpleErrorCallback;

public interface RegisterView extends BaseView {

  void attach(SimpleErrorCallback errorCallback);

  void login(String phone, String password);
}
