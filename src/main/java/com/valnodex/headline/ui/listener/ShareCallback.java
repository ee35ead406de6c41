/*
 * Reports share info for opening the share bar and the parameters of a share, each with an
 * Exception.
 */
package com.valnodex.headline.ui.listener;

import com.valnodex.headline.data.proto.MessageModels;

public interface ShareCallback extends BaseCallback {
    void onOpenShareBar(MessageModels.ShareInfoResponse shareInfoResponse, Exception e);

    void onShare(MessageModels.ShareParams shareInfo, Exception e);
}
