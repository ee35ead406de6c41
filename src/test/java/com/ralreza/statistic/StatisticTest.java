/*
 * Verifies that a launch upload from Statistic reaches its collector as an HTTP POST. It points
 * the JVM's http.proxyHost and http.proxyPort at a loopback ServerSocket that takes one
 * connection, then reads the proxied request off that socket. The earlier proxy values are saved
 * first and restored in finally, because these properties are JVM-wide and the other tests depend
 * on them. init must run before upload. The socket answers with an empty 200 so the client's
 * request can complete.
 */
package com.ralreza.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valnodex.headline.net.impl.HttpClientImplTest;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Launch statistics as MainActivity sends them reach the collector (a loopback server behind the JVM proxy). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticTest {

    @Test
    public void launchIsPostedToTheCollector() throws Exception {
        // Port 0 lets the OS choose a free port, and backlog 1 fits the single expected
        // connection. The 10-second timeout makes accept() throw instead of hanging if nothing is
        // posted.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            String proxyHost = System.getProperty("http.proxyHost", "");
            String proxyPort = System.getProperty("http.proxyPort", "");
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
            try {
                Statistic.Companion.init(RuntimeEnvironment.getApplication(), "trd");
                Statistic.Companion.upload(0, 2);
                try (Socket socket = server.accept()) {
                    String request = HttpClientImplTest.readRequest(socket.getInputStream());
                    OutputStream out = socket.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    // When a request goes through a proxy, the request line carries the absolute
                    // URL, so the first line names the full collector address.
                    assertEquals("POST http://collector.example/statistic/upload HTTP/1.1", request.substring(0, request.indexOf("\r\n")));
                    String body = request.substring(request.indexOf("\r\n\r\n") + 4);
                    // Form fields are checked by substring, and the whole body becomes the failure
                    // message.
                    assertTrue(body, body.contains("platform=trd") && body.contains("uid=0") && body.contains("action=2"));
                }
            } finally {
                // back to the proxy of the other tests (surefire's argLine: the stand-in server)
                System.setProperty("http.proxyHost", proxyHost);
                System.setProperty("http.proxyPort", proxyPort);
            }
        }
    }
}
