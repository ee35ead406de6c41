package com.valnodex.headline.ui.listener;

import com.valnodex.headline.data.proto.IncomeProto;

import java.util.List;

/**
 * The two summary lists arrive in separate calls, and their order is not fixed here.
 */
public interface PairItemCallback extends BaseCallback {
    void onFirstLoaded(List<IncomeProto.IncomeRecord> items, Exception e);

    void onSecondLoaded(List<IncomeProto.IncomeRecord> items, Exception e);
}
