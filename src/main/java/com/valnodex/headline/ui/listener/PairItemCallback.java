package com.valnodex.headline.ui.listener;

import com.valnodex.headline.data.proto.ContentProto;

import java.util.List;

/**
 * The two summary lists arrive in separate calls, and their order is not fixed here.
 */
public interface PairItemCallback extends BaseCallback {
    void onFirstLoaded(List<ContentProto.Summary> items, Exception e);

    void onSecondLoaded(List<ContentProto.Summary> items, Exception e);
}
