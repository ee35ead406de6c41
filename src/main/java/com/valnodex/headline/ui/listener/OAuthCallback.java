/*
 * Reports an OAuth result and an extra auth step, and asks the implementer to supply a package
 * extra info string.
 */
package com.valnodex.headline.ui.listener;

import com.valnodex.headline.data.proto.UserProto;

public interface OAuthCallback extends BaseCallback {
    void onOAuth(UserProto.OAuthResult oAuthResult, Exception e);

    void onExtraAuthResult(Exception e);

    String getPackageExtraInfo();
}
