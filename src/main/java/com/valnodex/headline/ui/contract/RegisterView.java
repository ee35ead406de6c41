package com.valnodex.headline.ui.contract;

import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.ui.listener.SimpleErrorCallback;

public interface RegisterView extends BaseView {

  void showRegisterOption(SimpleErrorCallback errorCallback);

  /**
   * The parameter is a UserProto.OAuthResult, whatever its name suggests.
   */
  void showAccount(UserProto.OAuthResult accountCallback);

  void showRegisterResult(String name, String message);
}
