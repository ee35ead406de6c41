/*
 * Delivers gold income records and money income records through two separate methods, each with an
 * Exception.
 */
package com.valnodex.headline.ui.listener;

import com.valnodex.headline.data.proto.IncomeProto;

import java.util.List;

public interface PairItemCallback extends BaseCallback {
    void onGoldRecordsLoaded(List<IncomeProto.IncomeRecord> items, Exception e);

    void onMoneyRecordsLoaded(List<IncomeProto.IncomeRecord> items, Exception e);
}
