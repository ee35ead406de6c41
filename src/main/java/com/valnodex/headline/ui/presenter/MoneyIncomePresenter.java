package com.valnodex.headline.ui.presenter;

import android.os.Message;

import com.valnodex.headline.data.proto.IncomeProto.IncomeRecord.IncomeRecordResponse;
import com.valnodex.headline.data.proto.IncomeProto.IncomeRecord.IncomeType;
import com.valnodex.headline.data.proto.IncomeProto.IncomeRecordRequest;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.HistoryView;
import com.valnodex.headline.ui.listener.PairItemCallback;

import java.io.IOException;

/**
 * Pages through money income records. offset is the server's cursor: 0 requests the first page,
 * and -1 means none are left.
 */
public class MoneyIncomePresenter implements HistoryView {

    private final int typeRecords = 12;

    private final HttpClient http;
    private final MessageHandler eventBus;

    private PairItemCallback view;

    private long offset;
    private boolean loadingMore;

    public MoneyIncomePresenter(HttpClient api, MessageHandler eventBus) {
        this.http = api;
        this.eventBus = eventBus;
    }

    /**
     * loadingMore is set before the request and reset when its reply arrives, so overlapping scroll
     * events send one request.
     */
    @Override
    public void loadNextPage() {
        if (loadingMore) {
            return;
        }
        if (isLastPage()) {
            return;
        }
        loadingMore = true;
        loadPage();
    }

    // True once the server answered with offset -1, i.e. there is nothing left to load.
    @Override
    public boolean isLastPage() {
        return offset == -1;
    }

    @Override
    public void detach() {
        this.view = null;
        eventBus.clearCallback();
    }

    @Override
    public void attach(PairItemCallback view) {
        this.view = view;
        eventBus.setCallback(this);
    }

    /**
     * Requests the page at the current offset. A direct call bypasses the loadingMore and end
     * checks, and its handle is not kept, so it cannot be cancelled.
     */
    @Override
    public void loadPage() {
        IncomeRecordRequest.Builder builder = IncomeRecordRequest.newBuilder();
        builder.setType(IncomeType.money);
        builder.setOffset(offset);
        http.post("http://api.example/income/getRecordList", builder.build().toByteArray(), new MoneyRecordCallback());
    }

    @Override
    public void handleMessage(Message msg) {
        if (view == null) {
            return;
        }
        if (msg.what == typeRecords) {
            // An error leaves offset as it was and clears loadingMore, so a later scroll asks again.
            if (msg.obj instanceof Exception) {
                loadingMore = false;
                view.onMoneyRecordsLoaded(null, (Exception) msg.obj);
            } else {
                IncomeRecordResponse response = (IncomeRecordResponse) msg.obj;
                // offset moves to the server's next value before the view sees the records. For
                // example, a nextOffset of -1 makes isLastPage true and stops further loads.
                offset = response.getNextOffset();
                loadingMore = false;
                view.onMoneyRecordsLoaded(response.getRecordsList(), null);
            }
        }
    }

    private class MoneyRecordCallback implements BytesCallback {

        @Override
        public void onSuccess(int status, String message, byte[] responseBody, String extraBody) throws IOException {
            if (status == 1) {
                IncomeRecordResponse response = IncomeRecordResponse.parseFrom(responseBody);
                eventBus.sendObject(typeRecords, response);
            } else {
                eventBus.sendObject(typeRecords, new ApiException(status, message));
            }
        }

        @Override
        public void onFailure(Exception e) {
            eventBus.sendObject(typeRecords, e);
        }
    }
}
