/*
 * Runs a hand-built RequestProto and ResponseProto through the body encoding on its own, with no
 * network and no HttpClientImpl. Going out, the bytes are xor-ed with Constants.ApiUrls.xorKeys
 * and then Base64-encoded; coming back, the steps are undone in reverse order. The asserts check
 * that the fields survive both trips.
 */
package com.valnodex.headline.net.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.google.protobuf.ByteString;
import com.valnodex.headline.data.proto.ApiProto;
import com.valnodex.headline.data.proto.Feed;
import com.valnodex.headline.support.Constants;
import com.valnodex.headline.support.CryptoUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The bodies HttpClientImpl sends and reads: Base64(xor(RequestProto)) out, Base64(xor(ResponseProto))
 * back, with the same steps in the same order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestEnvelopeTest {

    @Test
    public void requestAndResponseBodiesRoundTrip() throws Exception {
        // Includes 0 and -1, so zero bytes and high-bit bytes must survive the xor and Base64
        // steps unchanged.
        byte[] endpointData = {1, 2, 3, 0, -1};
        ApiProto.RequestProto.Builder requestBuilder = ApiProto.RequestProto.newBuilder();
        requestBuilder.setUuid("abc");
        requestBuilder.setUuidMd5(CryptoUtils.md5String("abc"));
        requestBuilder.setVersionCode(33);
        requestBuilder.setUserId(42);
        requestBuilder.setToken("t0k");
        requestBuilder.setTimestamp(1700000000);
        requestBuilder.setData(ByteString.copyFrom(endpointData, 0, endpointData.length));
        byte[] plain = requestBuilder.build().toByteArray();
        byte[] body = Base64.encode(CryptoUtils.xorEncrypt(Constants.ApiUrls.xorKeys, plain), Base64.DEFAULT);

        // The body differs from plain Base64 of the same bytes, which shows that the xor step
        // changed them.
        assertFalse(Arrays.equals(Base64.encode(plain, Base64.DEFAULT), body));
        ApiProto.RequestProto sent = ApiProto.RequestProto.parseFrom(
                CryptoUtils.xorDecrypt(Constants.ApiUrls.xorKeys, Base64.decode(body, Base64.DEFAULT)));
        // This is the well-known MD5 hex digest of "abc", so md5String yields lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", sent.getUuidMd5());
        assertEquals(42, sent.getUserId());
        assertEquals(1700000000, sent.getTimestamp());
        assertArrayEquals(endpointData, sent.getData().toByteArray());

        // Sets code, message, timestamp and a nested action, but no data, to check that an unset
        // field reads back empty.
        ApiProto.ResponseProto reply = ApiProto.ResponseProto.newBuilder()
                .setCode(-4001).setMessage("not logged in").setTimestamp("1700000001")
                .setAction(Feed.Envelope.newBuilder().setKind(Feed.Envelope.Kind.TEXTHUDPARAMS)
                        .setLink(Feed.Envelope.Subscription.newBuilder().setLabel("hi")))
                .build();
        byte[] replyBody = Base64.encode(CryptoUtils.xorEncrypt(Constants.ApiUrls.xorKeys, reply.toByteArray()), Base64.DEFAULT);

        // The same order the client uses for responses: Base64 decode here, xor on the next line,
        // then parse.
        byte[] bodyData = Base64.decode(replyBody, Base64.DEFAULT);
        bodyData = CryptoUtils.xorDecrypt(Constants.ApiUrls.xorKeys, bodyData);
        ApiProto.ResponseProto responseProto = ApiProto.ResponseProto.parseFrom(bodyData);
        assertEquals(-4001, responseProto.getCode());
        assertEquals("1700000001", responseProto.getTimestamp());
        assertTrue(responseProto.hasAction());
        assertEquals("hi", responseProto.getAction().getLink().getLabel());
        // An unset data field parses to an empty ByteString, so callers get a zero-length array
        // rather than null.
        assertEquals(0, responseProto.getData().toByteArray().length);
    }
}
