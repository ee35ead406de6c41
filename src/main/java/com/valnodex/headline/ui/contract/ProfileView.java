package com.valnodex.headline.ui.contract;

import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.ui.listener.MenuCallback;

public interface ProfileView extends BaseView {

  /**
   * User data arrives as an ArticleProto.ArticleBuilderHolder, not as a user type.
   */
  void showUser(ArticleProto.ArticleBuilderHolder userManage);

  void showMenu(MenuCallback menuCallback);

  void showMessage(String message);
}
