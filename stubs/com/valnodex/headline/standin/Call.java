package com.valnodex.headline.standin;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.valnodex.headline.data.proto.ApiProto;
import com.valnodex.headline.data.proto.Feed;

/**
 * Part of the stand-in for the app's servers (see StandInServer): one API call, the request
 * envelope as HttpClientImpl sends it and the reply envelope the endpoint fills in.
 */
final class Call {

    /** An endpoint of the stand-in. */
    interface Endpoint {
        void handle(Call call) throws Exception;
    }

    /** Ends a call with a code other than 1 (not logged in, bad input, not allowed...). */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final String host;
    final String path;
    final String query;
    final ApiProto.RequestProto request;
    final long now = System.currentTimeMillis() / 1000;

    int code = 1;
    String message = "ok";
    ByteString data = ByteString.EMPTY;
    Feed.Envelope action;

    Call(String host, String path, String query, ApiProto.RequestProto request) {
        this.host = host;
        this.path = path;
        this.query = query;
        this.request = request;
    }

    /** The endpoint's own request message bytes. */
    ByteString in() {
        return request.getData();
    }

    void reply(MessageLite message) {
        data = message.toByteString();
    }

    static Refusal refuse(int code, String message) {
        return new Refusal(code, message);
    }

    ApiProto.ResponseProto response() {
        ApiProto.ResponseProto.Builder builder = ApiProto.ResponseProto.newBuilder()
                .setCode(code).setMessage(message).setData(data).setTimestamp(String.valueOf(now));
        if (action != null) {
            builder.setAction(action);
        }
        return builder.build();
    }
}
