/*
 * Checks HttpClientImpl.post end to end against a loopback ServerSocket. setUp points the JVM's
 * http.proxyHost and http.proxyPort at that socket, so requests for the example hosts arrive there
 * with the full URL in the request line, and tearDown puts the old proxy settings back. Each test
 * first calls post and only then accepts the one connection, answering it through answer or by
 * hand. The callback's outcome is read from the results queue, which the callback fills from
 * whatever thread it runs on.
 */
package com.valnodex.headline.net.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Message;
import android.util.Base64;

import com.google.protobuf.ByteString;
import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.ActionManager;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.data.proto.ApiProto;
import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.EventListener;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.prefs.SharedPrefs;
import com.valnodex.headline.prefs.cache.DiskCacheStore;
import com.valnodex.headline.support.Constants;
import com.valnodex.headline.support.CryptoUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Requests posted through HttpClientImpl to a loopback server (behind the JVM proxy setting, as the
 * app reaches its servers), answered with the app's envelope or an HTTP error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientImplTest {

    /**
     * The proxy host (index 0) and port (index 1) as they were before setUp; a null means the
     * property was unset, and restore then clears it.
     */
    private final String[] proxy = new String[2];
    private ServerSocket server;
    private AppDataCache cache;
    private EventDispatcher dispatcher;
    private HttpClientImpl client;
    /**
     * One Object[] per callback call: four items (code, message, data, timestamp) from onSuccess,
     * or the single exception from onFailure. Four slots are more than one post needs, and add
     * throws if the queue is full.
     */
    private final BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(4);

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough because each test
        // makes only one connection.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Bounds accept to 10 seconds, so a request that never comes fails the test with a timeout
        // instead of hanging it.
        server.setSoTimeout(10000);
        // The old values are saved before they are overwritten, so tearDown can undo the change
        // for later tests in the same JVM.
        proxy[0] = System.getProperty("http.proxyHost");
        proxy[1] = System.getProperty("http.proxyPort");
        // Any http URL, whatever its host, now goes to the local port, so api.example and
        // api.news.example never have to exist.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));

        Context context = RuntimeEnvironment.getApplication();
        // Built with the same DiskCacheStore arguments that AccountJobsTest uses to read the app's
        // cache. The tests seed the login user and token through it and read them back after the
        // response.
        cache = new AppDataCache(new DiskCacheStore(context, 1));
        dispatcher = new EventDispatcher();
        AppPreferences preferences = new AppPreferences(new SharedPrefs(context.getSharedPreferences("com.elvetor.baizhuan", Context.MODE_PRIVATE)));
        // The client shares this cache and dispatcher with the test, so a response's side effects
        // (cleared login, posted event) are visible to the asserts.
        client = new HttpClientImpl(context, dispatcher, preferences, cache, new ActionManager(new ImageLoader(context), cache));
    }

    @After
    public void tearDown() throws Exception {
        // Closing the socket first frees the port; the proxy properties are then restored, or
        // cleared when they were unset.
        server.close();
        restore("http.proxyHost", proxy[0]);
        restore("http.proxyPort", proxy[1]);
    }

    @Test
    public void postReachesTheServerAndTheCallbackGetsTheDecodedData() throws Exception {
        // post has to return before the reply arrives: the reply is only written by answer on this
        // same thread after accept, so a post that waited for it would never finish.
        client.post("http://api.example/reading/getTask", new byte[]{7, 8, 9}, callback());

        // answer checks the request line, replies with the envelope and returns the RequestProto
        // bytes the client sent, decoded.
        ApiProto.RequestProto sent = ApiProto.RequestProto.parseFrom(answer(
                "POST http://api.example/reading/getTask HTTP/1.1",
                ApiProto.ResponseProto.newBuilder().setCode(1).setMessage("ok")
                        .setData(ByteString.copyFrom(new byte[]{4, 2})).setTimestamp("1700000000").build()));
        assertArrayEquals(new byte[]{7, 8, 9}, sent.getData().toByteArray());
        // The client fills uuidMd5 with md5String of the uuid it sends in the same request.
        assertEquals(CryptoUtils.md5String(sent.getUuid()), sent.getUuidMd5());

        // poll gives null after 10 seconds, so a callback that never fires shows up as a
        // NullPointerException on result[0].
        Object[] result = results.poll(10, TimeUnit.SECONDS);
        assertEquals(1, result[0]);
        assertEquals("ok", result[1]);
        // The ResponseProto data field reaches onSuccess as raw bytes, with no further decoding.
        assertArrayEquals(new byte[]{4, 2}, (byte[]) result[2]);
        assertEquals("1700000000", result[3]);
    }

    @Test
    public void anExpiredSessionLogsOutAndTellsTheApp() throws Exception {
        // Seeding uid 42 and token t0k makes a logged-in state; the request below must carry both.
        UserProto.UserInfo user = UserProto.UserInfo.newBuilder().setUid(42).build();
        cache.saveLoginUser(user);
        cache.saveAuthToken("t0k");
        final Object[] event = new Object[1];
        // Listens only for event id 2 and keeps the message's obj, which is checked after the
        // looper runs.
        dispatcher.register(new EventListener() {
            @Override
            public Integer[] event() {
                return new Integer[]{2};
            }

            @Override
            public void handleEvent(Message msg) {
                event[0] = msg.obj;
            }
        });

        // Even with a null body the request goes out, and its RequestProto carries the user id and
        // token from the cache.
        client.post("http://api.news.example/article/read", null, callback());
        ApiProto.RequestProto sent = ApiProto.RequestProto.parseFrom(answer("POST http://api.news.example/article/read HTTP/1.1",
                ApiProto.ResponseProto.newBuilder().setCode(-4001).setMessage("token expired").build()));
        assertEquals(42, sent.getUserId());
        assertEquals("t0k", sent.getToken());

        Object[] result = results.poll(10, TimeUnit.SECONDS);
        assertEquals(-4001, result[0]);
        // The message handed on is the client's own text, not the server's "token expired".
        assertEquals("请先登录", result[1]);
        // By the time the callback result is available, the login user and token have already been
        // cleared from the cache.
        assertNull(cache.getLoginUser());
        assertNull(cache.getAuthToken());
        // The event is delivered through the main looper; idling it runs the listener, which
        // receives the user who was logged out as obj.
        ShadowLooper.idleMainLooper();
        assertEquals(user, event[0]);
    }

    @Test
    public void anHttpErrorReachesOnFailure() throws Exception {
        client.post("http://api.example/share/getInfo2", null, callback());
        // Answered by hand rather than through answer, because a bare 500 carries no envelope.
        try (Socket socket = server.accept()) {
            // The whole request is read before replying, so the client never sees its connection
            // answered early.
            readRequest(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            // Content-Length 0 with Connection: close lets the client finish reading the empty
            // body at once.
            out.write("HTTP/1.1 500 Internal Server Error\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
        }
        Object[] result = results.poll(10, TimeUnit.SECONDS);
        // The actual result is the assert message, so a wrong type or a success record shows what
        // came back.
        assertTrue(String.valueOf(result[0]), result[0] instanceof ApiException);
        // The HTTP status, 500 here, becomes the ApiException's code.
        assertEquals(500, ((ApiException) result[0]).getCode());
    }

    private BytesCallback callback() {
        // Both paths feed the same queue, so a test can tell success from failure by the record's
        // length and contents.
        return new BytesCallback() {
            @Override
            public void onSuccess(int code, String error, byte[] data, String timestamp) {
                results.add(new Object[]{code, error, data, timestamp});
            }

            @Override
            public void onFailure(Exception e) {
                results.add(new Object[]{e});
            }
        };
    }

    /** Serves one request with the envelope and returns the decoded RequestProto bytes it carried. */
    private byte[] answer(String requestLine, ApiProto.ResponseProto response) throws Exception {
        // try-with-resources closes the socket after the reply, which matches the Connection:
        // close header.
        try (Socket socket = server.accept()) {
            String request = readRequest(socket.getInputStream());
            // The request line runs up to the first CRLF, and for a proxied request it carries the
            // full URL.
            assertEquals(requestLine, request.substring(0, request.indexOf("\r\n")));
            // Builds the reply the way the client reads it: xor with Constants.ApiUrls.xorKeys
            // first, then Base64 with DEFAULT flags.
            byte[] body = Base64.encode(CryptoUtils.xorEncrypt(Constants.ApiUrls.xorKeys, response.toByteArray()), Base64.DEFAULT);
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(body);
            out.flush();
            // The body starts after the blank line; +4 skips the CRLF CRLF. readRequest stops at
            // Content-Length, so this is exactly the body.
            String sent = request.substring(request.indexOf("\r\n\r\n") + 4);
            // Undoes the client's encoding in reverse order: Base64 decode first, then the xor
            // with the same keys.
            return CryptoUtils.xorDecrypt(Constants.ApiUrls.xorKeys, Base64.decode(sent, Base64.DEFAULT));
        }
    }

    /** One HTTP request as text: its head, and its body up to the Content-Length. */
    public static String readRequest(InputStream in) throws Exception {
        // Reads byte by byte so that it consumes exactly one request and stops without waiting for
        // more input.
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // -1 while the end of the head hasn't been seen; afterwards the Content-Length value, or 0
        // when there is none.
        int length = -1;
        while (true) {
            int b = in.read();
            if (b < 0) {
                break;
            }
            buf.write(b);
            String text = buf.toString("UTF-8");
            int end = text.indexOf("\r\n\r\n");
            // length < 0 makes the headers be parsed only once, the first time the blank line
            // shows up.
            if (end >= 0 && length < 0) {
                for (String line : text.substring(0, end).split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        // 15 is the length of "content-length:", matched case-insensitively;
                        // "Content-Length: 12" gives 12.
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                // With no header, length becomes 0, so a request without a body ends at the blank
                // line.
                length = Math.max(length, 0);
            }
            // Complete once the buffer holds head + CRLF CRLF + body; with end 100 and length 12
            // that is 116 bytes.
            if (end >= 0 && buf.size() >= end + 4 + length) {
                return text;
            }
        }
        // The stream ended before the request was complete, so whatever was read comes back as is.
        return buf.toString("UTF-8");
    }

    private static void restore(String key, String value) {
        // A null value means the property was unset before; System.setProperty throws on a null
        // value, so it is cleared instead.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
