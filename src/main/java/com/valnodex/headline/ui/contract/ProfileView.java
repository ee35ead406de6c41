/*
 * Contract that uploads an article read action held in an ArticleBuilderHolder and loads extra
 * data for a route string.
 */
package com.valnodex.headline.ui.contract;

import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.ui.listener.ArticleCallback;

public interface ProfileView extends BaseView {

  void uploadArticleReadAction(ArticleProto.ArticleBuilderHolder action);

  void attach(ArticleCallback menuCallback);

  void loadRouteExtra(String route);
}
