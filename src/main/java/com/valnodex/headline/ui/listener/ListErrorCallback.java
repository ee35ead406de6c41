/*
 * Delivers withdraw cash record results, with an Exception reported through a separate onError.
 */
package com.valnodex.headline.ui.listener;

import com.valnodex.headline.data.proto.WithdrawProto;

import java.util.List;

public interface ListErrorCallback extends BaseCallback {
    void onListLoaded(List<WithdrawProto.CashRecordsResult> items);

    void onError(Exception e);
}
