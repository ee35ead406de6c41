package com.valnodex.headline.ui.listener;

import com.valnodex.headline.data.proto.CashProto;
import com.valnodex.headline.data.proto.PopupPayload;
import com.valnodex.headline.data.proto.MineProto;
import com.valnodex.headline.data.proto.UserProto;

/**
 * onError, onRetryError and onFinalError are separate methods, so implementers can handle each
 * error kind differently. The other results carry their own Exception.
 */
public interface AccountCallback extends BaseCallback {

    void onStart();

    void onLoginResult(UserProto.UserInfo userInfo, Exception e);

    void onDetail(PopupPayload.RedPacketItem userInfo);

    void onSubmitResult(MineProto.MinePage submitResult, Exception e);

    void onItemResult(CashProto.FirstCashInfo item, Exception e);

    void onError(Exception e);

    void onRetryError(Exception e);

    void onFinalError(Exception e);
}
