package com.valnodex.headline.ui.listener;

import com.valnodex.headline.data.proto.ItemProto;
import com.valnodex.headline.data.proto.PopupPayload;
import com.valnodex.headline.data.proto.SubmitProto;
import com.valnodex.headline.data.proto.UserProto;

/**
 * onError, onRetryError and onFinalError are separate methods, so implementers can handle each
 * error kind differently. The other results carry their own Exception.
 */
public interface AccountCallback extends BaseCallback {

    void onStart();

    void onLoginResult(UserProto.UserInfo userInfo, Exception e);

    void onDetail(PopupPayload.RedPacketItem userInfo);

    void onSubmitResult(SubmitProto.SubmitResult submitResult, Exception e);

    void onItemResult(ItemProto.Item item, Exception e);

    void onError(Exception e);

    void onRetryError(Exception e);

    void onFinalError(Exception e);
}
