/*
 * Answers each accepted connection with one response and then closes it, marked Connection: close.
 * That holds both for a plain proxied request and for the single request read inside a CONNECT
 * tunnel. So, unlike a keep-alive HTTP/1.1 server, it never answers a second request sent on the
 * same connection.
 */
package com.valnodex.headline.standin;

import com.valnodex.headline.data.proto.ApiProto;
import com.valnodex.headline.support.Constants;
import com.valnodex.headline.support.CryptoUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the app's own servers (api.news.example, api.app.example, api.example,
 * api.service.example, ads.example, hongbao.example, collector.example) and for the update server
 * of the maker's upgrade library (upgrade.example), which cannot be had here.
 * One small HTTP/1.1 server on 127.0.0.1 that the app reaches as its proxy, never through a change
 * of the URLs in the code: -Dhttp.proxyHost/-Dhttp.proxyPort and -Dhttps.proxyHost/-Dhttps.proxyPort
 * = 127.0.0.1 and this server's port. Plain http arrives in absolute form; https arrives as CONNECT
 * and is served inside TLS with the key of the keystore named by -Dstandin.keystore (default: the
 * javax.net.ssl.trustStore the app trusts). Each API call is the envelope of HttpClientImpl:
 * Base64(xor(ApiProto.RequestProto)) in, Base64(xor(ApiProto.ResponseProto)) out; StandInApi does
 * the work. Images named in its answers are served as small plain PNGs.
 */
public final class StandInServer {

    private static StandInServer running;

    private final ServerSocket serverSocket;
    private final ExecutorService workers;
    private final StandInApi api;
    private SSLSocketFactory tls;

    private StandInServer(int port) throws Exception {
        api = new StandInApi(StandInData.load());
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        workers = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in server");
            thread.setDaemon(true);
            return thread;
        });
        workers.execute(this::acceptLoop);
    }

    /** Starts the server on 127.0.0.1:port once per class loader; later calls return it. */
    public static synchronized StandInServer start(int port) throws Exception {
        if (running == null) {
            running = new StandInServer(port);
            System.out.println("[stand-in] serving on 127.0.0.1:" + port);
        }
        return running;
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** Runs the server until the process ends: java ... StandInServer [port]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("http.proxyPort", 8080);
        start(port);
        Thread.currentThread().join();
    }

    /**
     * Made at the first CONNECT, so that it comes from the first TLS provider of that moment
     * (under Robolectric: Conscrypt, as on the client side).
     */
    private synchronized SSLSocketFactory tls() throws Exception {
        if (tls == null) {
            tls = tlsFactory();
        }
        return tls;
    }

    private static SSLSocketFactory tlsFactory() throws Exception {
        String path = System.getProperty("standin.keystore", System.getProperty("javax.net.ssl.trustStore"));
        if (path == null) {
            return null;
        }
        char[] password = System.getProperty("standin.keystorePassword",
                System.getProperty("javax.net.ssl.trustStorePassword", "")).toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context.getSocketFactory();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                workers.execute(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket accepted) {
        try (Socket socket = accepted) {
            socket.setSoTimeout(20000);
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            Request request = Request.read(in);
            if (request == null) {
                return;
            }
            if ("CONNECT".equals(request.method)) {
                String host = request.target.substring(0, request.target.lastIndexOf(':'));
                SSLSocketFactory tls = tls();
                if (tls == null) {
                    out.write("HTTP/1.1 502 No TLS key\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    return;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                try (SSLSocket secure = (SSLSocket) tls.createSocket(socket, host, socket.getPort(), true)) {
                    secure.setUseClientMode(false);
                    secure.startHandshake();
                    Request inner = Request.read(secure.getInputStream());
                    if (inner != null) {
                        inner.host = host;
                        respond(inner, secure.getOutputStream());
                    }
                }
            } else {
                respond(request, out);
            }
        } catch (Exception e) {
            System.out.println("[stand-in] " + e);
        }
    }

    private void respond(Request request, OutputStream out) throws IOException {
        String path = request.path;
        String lower = path.toLowerCase(Locale.ROOT);
        if ("collector.example".equals(request.host)) {
            api.keepUpload(path, request.form());
            write(out, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        } else if ("upgrade.example".equals(request.host) && path.startsWith("/latest/")) {
            String[] asked = path.split("/");
            byte[] latest = asked.length == 4 ? api.latestVersion(URLDecoder.decode(asked[2], "UTF-8"), asked[3]) : null;
            write(out, latest != null ? 200 : 404, "text/plain", latest != null ? latest : ("no such app: " + path).getBytes(StandardCharsets.UTF_8));
        } else if ("GET".equals(request.method) && path.startsWith("/avatar/") && api.avatar(path) != null) {
            write(out, 200, "image/jpeg", api.avatar(path));
        } else if ("GET".equals(request.method) && (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".gif"))) {
            // Any GET path that ends in .png, .jpg or .gif, on any host, gets a generated picture
            // of one colour rather than the image the name refers to. The colour depends only on
            // the path's hash, and the type is always image/png, even for .jpg and .gif names.
            write(out, 200, "image/png", placeholderPng(160, 120, path.hashCode()));
        } else if ("GET".equals(request.method) && path.equals("/global/actionTest")) {
            write(out, 200, "application/octet-stream", encode(api.handle(request.host, path, request.query, null)));
        } else if ("POST".equals(request.method)) {
            ApiProto.RequestProto envelope;
            try {
                byte[] plain = CryptoUtils.xorDecrypt(Constants.ApiUrls.xorKeys, Base64.getMimeDecoder().decode(request.body));
                envelope = ApiProto.RequestProto.parseFrom(plain);
            } catch (Exception e) {
                write(out, 400, "text/plain", ("not an API envelope: " + e).getBytes(StandardCharsets.UTF_8));
                return;
            }
            write(out, 200, "application/octet-stream", encode(api.handle(request.host, path, request.query, envelope)));
        } else {
            write(out, 404, "text/plain", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] encode(ApiProto.ResponseProto response) {
        return Base64.getEncoder().encode(CryptoUtils.xorEncrypt(Constants.ApiUrls.xorKeys, response.toByteArray()));
    }

    private static void write(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** A w x h PNG of one plain colour (8-bit RGB, no filter), made from the seed. */
    static byte[] placeholderPng(int width, int height, int seed) throws IOException {
        int rgb = 0x808080 | (seed & 0x3f3f3f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        writeInt(png, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    /** One HTTP/1.1 request: request line, headers and a Content-Length or chunked body. */
    private static final class Request {
        String method;
        String target;
        String host = "";
        String path;
        String query = "";
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];

        static Request read(InputStream in) throws IOException {
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return null;
            }
            Request request = new Request();
            String[] parts = line.split(" ");
            request.method = parts[0];
            request.target = parts[1];
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                request.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            String target = request.target;
            if (target.startsWith("http://") || target.startsWith("https://")) {
                target = target.substring(target.indexOf("//") + 2);
                int slash = target.indexOf('/');
                request.host = slash < 0 ? target : target.substring(0, slash);
                target = slash < 0 ? "/" : target.substring(slash);
            } else if (request.headers.containsKey("host")) {
                request.host = request.headers.get("host");
            }
            if (request.host.indexOf(':') > 0) {
                request.host = request.host.substring(0, request.host.indexOf(':'));
            }
            int question = target.indexOf('?');
            request.path = question < 0 ? target : target.substring(0, question);
            request.query = question < 0 ? "" : target.substring(question + 1);
            if (request.headers.containsKey("content-length")) {
                request.body = readFully(in, Integer.parseInt(request.headers.get("content-length")));
            } else if ("chunked".equalsIgnoreCase(request.headers.get("transfer-encoding"))) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                int size;
                while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                    body.write(readFully(in, size));
                    readLine(in);
                }
                readLine(in);
                request.body = body.toByteArray();
            }
            return request;
        }

        Map<String, String> form() throws IOException {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
            return form;
        }

        /** Reads one CRLF line byte by byte, so nothing past it (a TLS hello) is taken. */
        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1 && b != '\n') {
                if (b != '\r') {
                    line.write(b);
                }
            }
            if (b == -1 && line.size() == 0) {
                return null;
            }
            return new String(line.toByteArray(), StandardCharsets.UTF_8);
        }

        private static byte[] readFully(InputStream in, int length) throws IOException {
            byte[] data = new byte[length];
            int read = 0;
            while (read < length) {
                int n = in.read(data, read, length - read);
                if (n < 0) {
                    throw new IOException("body ended after " + read + " of " + length + " bytes");
                }
                read += n;
            }
            return data;
        }
    }
}
