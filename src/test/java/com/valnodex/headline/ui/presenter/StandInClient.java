package com.valnodex.headline.ui.presenter;

import android.content.Context;
import android.util.Base64;

import com.google.protobuf.ByteString;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.data.proto.ApiProto;
import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.net.RequestHandle;
import com.valnodex.headline.support.Constants;
import com.valnodex.headline.support.CryptoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.shadows.ShadowLooper;

/**
 * The presenters' HttpClient in these tests, until HttpClientImpl is in the build (it waits for
 * ActionManager): the same envelope (user id and token from AppDataCache, Base64(xor(RequestProto))
 * out, Base64(xor(ResponseProto)) back), sent to the stand-in server through surefire's proxy
 * settings. Only post(url, data, callback) is used by the presenters.
 */
final class StandInClient implements HttpClient {
    private final OkHttpClient http = new OkHttpClient();
    private final AppDataCache session;

    StandInClient(AppDataCache session) {
        this.session = session;
    }

    @Override
    public RequestHandle post(String url, byte[] data, final BytesCallback callback) {
        ApiProto.RequestProto.Builder request = ApiProto.RequestProto.newBuilder()
                .setUuid("presenter-test").setTimestamp((int) (System.currentTimeMillis() / 1000));
        UserProto.UserInfo user = session.getLoginUser();
        if (user != null) {
            request.setUserId(user.getUid());
        }
        if (session.getAuthToken() != null) {
            request.setToken(session.getAuthToken());
        }
        if (data != null) {
            request.setData(ByteString.copyFrom(data));
        }
        byte[] body = Base64.encode(CryptoUtils.xorEncrypt(Constants.ApiUrls.xorKeys, request.build().toByteArray()), Base64.DEFAULT);
        final Call call = http.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), body)).build());
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call c, Response response) throws IOException {
                try {
                    ApiProto.ResponseProto reply = ApiProto.ResponseProto.parseFrom(CryptoUtils.xorDecrypt(
                            Constants.ApiUrls.xorKeys, Base64.decode(response.body().bytes(), Base64.DEFAULT)));
                    callback.onSuccess(reply.getCode(), reply.getMessage(), reply.getData().toByteArray(), reply.getTimestamp());
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call c, IOException e) {
                callback.onFailure(e);
            }
        });
        return new RequestHandle() {
            @Override
            public boolean isExecuted() {
                return call.isExecuted();
            }

            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }

    /** Runs the main looper until done holds (the answer reached the view), at most 10 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("no answer reached the view");
        }
    }

    /** The verify code the stand-in sends to phone (it prints the SMS) while send runs. */
    static String smsCode(String phone, Runnable send) throws InterruptedException {
        PrintStream out = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            send.run();
            final Pattern sms = Pattern.compile("to " + phone + ": verify code (\\d+)");
            await(() -> sms.matcher(printed.toString()).find());
            Matcher code = sms.matcher(printed.toString());
            code.find();
            return code.group(1);
        } finally {
            System.setOut(out);
            out.print(printed);
        }
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void setTestMode(boolean testMode) {
    }

    @Override
    public void setDebugMode(boolean debugMode) {
    }

    @Override
    public RequestHandle postWithHeaders(String url, byte[] data, Map<String, String> headers, BytesCallback callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public RequestHandle postEncrypted(String url, byte[] data, BytesCallback callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public RequestHandle post(String url, String authToken, byte[] data, BytesCallback callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public RequestHandle get(String url, Map<String, String> headers, BytesCallback callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public byte[] postSync(String url, String authToken, byte[] data) throws IOException {
        throw new UnsupportedOperationException();
    }
}
