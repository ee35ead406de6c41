package com.valnodex.headline.ui.presenter;

import com.google.protobuf.Parser;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.BytesCallback;

import java.io.IOException;

/**
 * Hands a call's outcome to the presenter's handler as message what: the error, or on success the
 * answer read by the parser (null without one), unless only errors are reported.
 */
class ReplyCallback implements BytesCallback {
    private final MessageHandler dispatcher;
    private final int what;
    private final Parser<?> parser;
    private final boolean errorsOnly;

    ReplyCallback(MessageHandler dispatcher, int what, Parser<?> parser, boolean errorsOnly) {
        this.dispatcher = dispatcher;
        this.what = what;
        this.parser = parser;
        this.errorsOnly = errorsOnly;
    }

    @Override
    public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
        if (status != 1) {
            dispatcher.sendObject(what, new ApiException(status, tips));
        } else if (!errorsOnly) {
            dispatcher.sendObject(what, parser != null ? parser.parseFrom(data) : null);
        }
    }

    @Override
    public void onFailure(Exception error) {
        dispatcher.sendObject(what, error);
    }
}
