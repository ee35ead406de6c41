/*
 * Submits cash withdrawals and pages through withdrawal records, reporting to an attached
 * ListErrorCallback. recordsCall holds the pending records request and guards against overlapping
 * fetches. fetchRecords refuses to start while it is set, handleMessage clears it when a page
 * arrives, and a failing CashRecordsCallback clears it only if it is still the current call.
 * nextCursor starts at 0, then follows the server's next cursor, and -1 ends paging. A successful
 * withdrawal writes the new balance into the cached login user, broadcasts event 5, and posts a
 * null error, which the view receives as onError(null).
 */
package com.valnodex.headline.ui.presenter;

import android.os.Message;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.data.proto.UserProto.UserInfo;
import com.valnodex.headline.data.proto.WithdrawProto;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.net.RequestHandle;
import com.valnodex.headline.ui.contract.PhotoView;
import com.valnodex.headline.ui.listener.ListErrorCallback;

import java.io.IOException;

public class WithdrawPresenter implements PhotoView {
    private final HttpClient client;
    private final MessageHandler dispatcher;
    private final EventDispatcher userListener;
    private final AppDataCache userHolder;
    private ListErrorCallback view;
    private long nextCursor;
    private RequestHandle recordsCall;
    /**
     * errorWhat carries both withdrawal outcomes and any records failure; recordsWhat carries one
     * parsed records page.
     */
    private final int errorWhat = 2;
    private final int recordsWhat = 3;

    public WithdrawPresenter(HttpClient client, MessageHandler dispatcher, AppDataCache userHolder, EventDispatcher userListener) {
        this.client = client;
        this.dispatcher = dispatcher;
        this.userHolder = userHolder;
        this.userListener = userListener;
    }

    @Override
    public void loadNextPage() {
        // A fetch needs no pending request and a cursor other than -1, so repeated triggers
        // collapse into one request.
        if (recordsCall == null && !isLastPage()) {
            fetchRecords();
        }
    }

    // A cursor of -1 means there are no more records to load
    @Override
    public boolean isLastPage() {
        return nextCursor == -1;
    }

    @Override
    public void detach() {
        view = null;
        dispatcher.clearCallback();
        if (recordsCall != null) {
            recordsCall.cancel();
            recordsCall = null;
        }
    }

    @Override
    public void attach(ListErrorCallback view) {
        this.view = view;
        dispatcher.setCallback(this);
    }

    @Override
    public void withdraw(WithdrawProto.CashAccount.AccountType type, int amount, String account, String name) {
        WithdrawProto.WithdrawRequest.Builder req = WithdrawProto.WithdrawRequest.newBuilder();
        req.setAccountType(type);
        req.setAmount(amount);
        // Account and name are sent only for the alipay type; for other types those arguments are
        // ignored.
        if (type == WithdrawProto.CashAccount.AccountType.alipay) {
            req.setAccount(account);
            req.setName(name);
        }
        client.post("http://api.app.example/income/cash", req.build().toByteArray(), new WithdrawCallback());
    }

    @Override
    public void loadFirstPage() {
        // The pending request is cancelled and forgotten first; otherwise fetchRecords would
        // return without requesting the first page.
        if (recordsCall != null) {
            recordsCall.cancel();
            recordsCall = null;
        }
        nextCursor = 0;
        fetchRecords();
    }

    private void fetchRecords() {
        if (recordsCall != null) {
            return;
        }
        WithdrawProto.CashRecordsRequest.Builder req = WithdrawProto.CashRecordsRequest.newBuilder();
        req.setCursor(nextCursor);
        // The callback receives its handle only after post returns, so it can later compare itself
        // against recordsCall.
        CashRecordsCallback callback = new CashRecordsCallback();
        recordsCall = client.post("http://api.app.example/income/getCashRecords", req.build().toByteArray(), callback);
        callback.call = recordsCall;
    }

    @Override
    public void handleMessage(Message msg) {
        if (view == null) {
            return;
        }
        switch (msg.what) {
            case errorWhat:
                view.onError((Exception) msg.obj);
                break;
            case recordsWhat:
                // Clearing the handle here lets loadNextPage start the next request.
                recordsCall = null;
                WithdrawProto.CashRecordsResult.CashRecordsResponse result = (WithdrawProto.CashRecordsResult.CashRecordsResponse) msg.obj;
                // Example: a page fetched with cursor 0 may return next cursor 20. The next
                // loadNextPage then sends 20, and a returned -1 makes isLastPage true.
                nextCursor = result.getNextCursor();
                view.onListLoaded(result.getRecordsList());
                break;
        }
    }

    private class WithdrawCallback implements BytesCallback {

        @Override
        public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
            if (status == 1) {
                WithdrawProto.WithdrawResponse res = WithdrawProto.WithdrawResponse.parseFrom(data);
                UserInfo userInfo = userHolder.getLoginUser();
                // Only the balance is replaced; every other field is copied from the current
                // cached user.
                userInfo = UserInfo.newBuilder(userInfo).setBalance(res.getBalance()).build();
                userHolder.saveLoginUser(userInfo);
                // Event 5 is sent with no payload, after the cache already holds the new balance.
                userListener.sendEmpty(5);
                // A null error under errorWhat tells the view the withdrawal succeeded.
                dispatcher.sendObject(errorWhat, null);
            } else {
                // A server rejection goes through onFailure, so the view sees it as an
                // ApiException under the same code as transport errors.
                onFailure(new ApiException(status, tips));
            }
        }

        @Override
        public void onFailure(Exception error) {
            dispatcher.sendObject(errorWhat, error);
        }
    }

    private class CashRecordsCallback implements BytesCallback {
        /**
         * The handle of the request this callback belongs to, set by fetchRecords after post
         * returns.
         */
        private RequestHandle call;

        @Override
        public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
            if (status == 1) {
                WithdrawProto.CashRecordsResult.CashRecordsResponse res = WithdrawProto.CashRecordsResult.CashRecordsResponse.parseFrom(data);
                dispatcher.sendObject(recordsWhat, res);
            } else {
                // A server rejection goes through onFailure, so it clears the handle just as a
                // transport failure does.
                onFailure(new ApiException(status, tips));
            }
        }

        @Override
        public void onFailure(Exception error) {
            // A call that loadFirstPage cancelled leaves the newer call in place.
            if (recordsCall == call) {
                recordsCall = null;
            }
            dispatcher.sendObject(errorWhat, error);
        }
    }
}
