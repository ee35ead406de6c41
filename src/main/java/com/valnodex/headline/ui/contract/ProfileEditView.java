/*
 * Profile-edit contract: change user info from a UserInfoRequest, bind an account from an
 * OAuthResult, and change the avatar from a Uri.
 */
package com.valnodex.headline.ui.contract;

import android.net.Uri;

import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.ui.listener.BindingCallback;

public interface ProfileEditView extends BaseView {

  void attach(BindingCallback callback);

  void changeUserInfo(UserProto.UserInfoRequest request);

  void bindAccount(UserProto.OAuthResult result);

  void changeAvatar(Uri avatarUri);
}
