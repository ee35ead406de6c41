package com.valnodex.headline.ui.presenter;

import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.BytesCallback;

import java.io.IOException;

/**
 * A call whose answer carries no data: the presenter's handler gets message what with the error,
 * or with null on success unless only errors are reported.
 */
class OutcomeCallback implements BytesCallback {
    private final MessageHandler dispatcher;
    private final int what;
    private final boolean errorsOnly;

    OutcomeCallback(MessageHandler dispatcher, int what, boolean errorsOnly) {
        this.dispatcher = dispatcher;
        this.what = what;
        this.errorsOnly = errorsOnly;
    }

    @Override
    public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
        if (status != 1) {
            dispatcher.sendObject(what, new ApiException(status, tips));
        } else if (!errorsOnly) {
            dispatcher.sendObject(what, null);
        }
    }

    @Override
    public void onFailure(Exception error) {
        dispatcher.sendObject(what, error);
    }
}
