package com.ralreza.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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
                    String request = readRequest(socket.getInputStream());
                    OutputStream out = socket.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    assertEquals("POST http://collector.example/statistic/upload HTTP/1.1", request.substring(0, request.indexOf("\r\n")));
                    String body = request.substring(request.indexOf("\r\n\r\n") + 4);
                    assertTrue(body, body.contains("platform=trd") && body.contains("uid=0") && body.contains("action=2"));
                }
            } finally {
                // back to the proxy of the other tests (surefire's argLine: the stand-in server)
                System.setProperty("http.proxyHost", proxyHost);
                System.setProperty("http.proxyPort", proxyPort);
            }
        }
    }

    private static String readRequest(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int length = -1;
        while (true) {
            int b = in.read();
            if (b < 0) {
                break;
            }
            buf.write(b);
            String text = buf.toString("UTF-8");
            int end = text.indexOf("\r\n\r\n");
            if (end >= 0 && length < 0) {
                for (String line : text.substring(0, end).split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                length = Math.max(length, 0);
            }
            if (end >= 0 && buf.size() >= end + 4 + length) {
                return text;
            }
        }
        return buf.toString("UTF-8");
    }
}
