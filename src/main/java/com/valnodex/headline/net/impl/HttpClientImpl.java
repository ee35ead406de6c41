/*
 * Sends API requests through OkHttp and wraps every POST payload in one shared protobuf envelope
 * that carries device and session details. The constructor fills the envelope's fixed fields once,
 * and each post method sets its own per-call flags. buildRequestBody then adds the user, token,
 * timestamp and data before serializing, XOR-encrypting and Base64-encoding the envelope.
 * ResponseCallback reverses that path; on not-logged-in codes it logs the user out, and it
 * forwards any server action before handing the payload to the caller's BytesCallback. Because the
 * builder is shared and mutable, the methods that change it synchronize on this instance.
 */
package com.valnodex.headline.net.impl;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.google.protobuf.ByteString;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.ActionManager;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.data.ActionRequest;
import com.valnodex.headline.data.proto.ApiProto;
import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.net.RequestHandle;
import com.valnodex.headline.support.Constants;
import com.valnodex.headline.support.CryptoUtils;
import com.valnodex.headline.support.NetworkUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class HttpClientImpl implements HttpClient {

    /**
     * Receives event 2 with the former user when a response reports that the user is not logged
     * in.
     */
    private final EventDispatcher userManager;
    /**
     * Receives server-sent actions from responses; the constructor hands it this client.
     */
    private final ActionManager eventBus;
    private final OkHttpClient client;
    /**
     * Single envelope reused by every request. Fields set once persist, while per-call fields are
     * overwritten or cleared each time, so access is guarded by this object's lock.
     */
    private final ApiProto.RequestProto.Builder requestBuilder;
    /**
     * Localized text passed to callers as the error on not-logged-in codes.
     */
    private final String unloginHint;
    /**
     * Source of the logged-in user and auth token, and the place where logout happens.
     */
    private final AppDataCache sessionStore;
    /**
     * Still false when the constructor copies it into the envelope, so only setDebugEnabled turns
     * the flag on.
     */
    private boolean debugEnabled;

    public HttpClientImpl(Context context, EventDispatcher userManager, AppPreferences appPreferences, AppDataCache sessionStore, ActionManager eventBus) {
        unloginHint = context.getString(R.string.network_unlogin);
        this.userManager = userManager;
        this.sessionStore = sessionStore;
        this.eventBus = eventBus;
        // Registers this client with the action manager so the manager can issue requests through
        // it.
        this.eventBus.setHttpClient(this);

        // Timeouts are 12 seconds to connect and 16 seconds each for reading and writing.
        client = new OkHttpClient.Builder()
                .connectTimeout(12, TimeUnit.SECONDS)
                .readTimeout(16, TimeUnit.SECONDS)
                .writeTimeout(16, TimeUnit.SECONDS)
                .build();
        requestBuilder = ApiProto.RequestProto.newBuilder();

        // The GUID is generated once and then persisted, so it stays stable across launches; the
        // envelope carries the GUID and its MD5.
        String uuid = appPreferences.getGuid();
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            appPreferences.setGuid(uuid);
        }

        requestBuilder.setUuid(uuid);
        requestBuilder.setUuidMd5(CryptoUtils.md5String(uuid));

        // Below Android M a non-empty MAC goes into macAddress. From M on, it goes there only on
        // Wi-Fi and otherwise into secondaryMac.
        String mac = getMacAddress2(context);
        if (!TextUtils.isEmpty(mac)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                requestBuilder.setMacAddress(mac);
            } else {
                if ("WIFI".equals(NetworkUtil.getNetworkType(context))) {
                    requestBuilder.setMacAddress(mac);
                } else {
                    requestBuilder.setSecondaryMac(mac);
                }
            }
        }

        // A non-empty Bluetooth address overwrites any secondaryMac set above; getBluetoothAddress
        // returns empty from M on, so this happens only on older releases.
        String blueTooth = getBluetoothAddress();
        if (!TextUtils.isEmpty(blueTooth)) {
            requestBuilder.setSecondaryMac(blueTooth);
        }

        requestBuilder.setDebugEnabled(debugEnabled);
        requestBuilder.setVersionName("3.0.3");
        requestBuilder.setVersionCode(33);
        requestBuilder.setPackageName("com.elvetor.baizhuan");

        requestBuilder.setBrand(android.os.Build.BRAND);
        requestBuilder.setModel(android.os.Build.MODEL);
        requestBuilder.setPlatform("Android");
        requestBuilder.setOsVersion(Build.VERSION.RELEASE);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Float division gives the ratio; 1080 by 1920 pixels yields 0.5625.
        requestBuilder.setScreenRatio((float) dm.widthPixels / dm.heightPixels);
        requestBuilder.setDensity(dm.density);
        requestBuilder.setScreenWidth((float) dm.widthPixels);
        requestBuilder.setScreenHeight(dm.heightPixels);
        // Whether notifications are allowed is read only once, here, and is not refreshed later.
        NotificationManagerCompat compat = NotificationManagerCompat.from(context);
        requestBuilder.setNotificationEnabled(compat.areNotificationsEnabled());
    }

    @Override
    public synchronized RequestHandle postWithHeaders(String url, byte[] data, Map<String, String> headers, BytesCallback callback) {
        // Clears the encrypted flag, which otherwise stays set in the shared builder after a
        // postEncrypted call.
        requestBuilder.setEncrypted(false);
        return execute(url, "POST", buildRequestBody(data), headers, callback);
    }

    @Override
    public synchronized RequestHandle post(String url, byte[] data, BytesCallback callback) {
        requestBuilder.setEncrypted(false);
        // The nested call takes the same lock again, which Java monitors allow.
        return postWithHeaders(url, data, null, callback);
    }

    @Override
    public synchronized RequestHandle postEncrypted(String url, byte[] data, BytesCallback callback) {
        requestBuilder.setEncrypted(true);
        return execute(url, "POST", buildRequestBody(data), null, callback);
    }

    @Override
    public synchronized RequestHandle post(String url, String authToken, byte[] data, BytesCallback callback) {
        // The token stays in the shared builder after this call, so later posts that take no token
        // still carry it until a token-taking call clears it.
        if (!TextUtils.isEmpty(authToken)) {
            requestBuilder.setAuthToken(authToken);
        } else {
            requestBuilder.clearAuthToken();
        }
        requestBuilder.setEncrypted(false);
        return execute(url, "POST", buildRequestBody(data), null, callback);
    }

    @Override
    public RequestHandle get(String url, Map<String, String> headers, BytesCallback callback) {
        // Not synchronized and sends no envelope: the request has no body and carries only the
        // given headers.
        return execute(url, "GET", null, headers, callback);
    }

    /**
     * Builds the OkHttp request, copies any headers, enqueues it and returns at once; the result
     * reaches the callback later on an OkHttp dispatcher thread through ResponseCallback.
     */
    private RequestHandle execute(String url, String method, RequestBody requestBody, Map<String, String> headers, BytesCallback callback) {
        Request.Builder requestBuilder = new Request.Builder()
                .url(url);
        // GET passes a null body, which OkHttp requires for that method.
        requestBuilder.method(method, requestBody);
        if (headers != null && headers.size() != 0) {
            Set<Map.Entry<String, String>> entrySet = headers.entrySet();
            for (Map.Entry<String, String> header : entrySet) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
        }
        Request request = requestBuilder.build();

        Call call = client.newCall(request);
        call.enqueue(new ResponseCallback(callback));
        return new OkHttpCall(call);
    }

    /**
     * Turns an OkHttp response into a BytesCallback call by reversing the request encoding; any
     * exception along the way, including an ApiException for HTTP errors or an empty body, goes to
     * onFailure instead.
     */
    private final class ResponseCallback implements Callback {

        private final BytesCallback callback;

        public ResponseCallback(BytesCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
            try {
                int responseCode = response.code();
                // Status 400 and above counts as a failure; the response is closed before throwing
                // so its connection is released.
                if (responseCode >= 400) {
                    response.close();
                    throw new ApiException(response.code(), response.message());
                }

                ResponseBody body = response.body();
                if (body == null) {
                    throw new ApiException(responseCode, null);
                }
                String error = null;
                byte[] bodyData = body.bytes();
                if (bodyData == null || bodyData.length == 0) {
                    throw new ApiException(responseCode, null);
                }
                // Undoes buildRequestBody's encoding in reverse order: Base64 decode first, then
                // XOR with the same keys.
                bodyData = Base64.decode(bodyData, Base64.DEFAULT);
                bodyData = CryptoUtils.xorDecrypt(Constants.ApiUrls.xorKeys, bodyData);

                ApiProto.ResponseProto responseProto = ApiProto.ResponseProto.parseFrom(bodyData);
                int code = responseProto.getCode();

                switch (code) {
                    // not logged in: report the logout and use the login hint as the error
                    case -4002:
                    case -4001: {
                        // The user is read before logout so the event still names them, and the
                        // event is sent only when logout returns true.
                        UserProto.UserInfo userInfo = HttpClientImpl.this.sessionStore.getLoginUser();
                        if (HttpClientImpl.this.sessionStore.logout()) {
                            HttpClientImpl.this.userManager.sendObject(2, userInfo);
                        }
                        error = HttpClientImpl.this.unloginHint;
                        break;
                    }
                    default:
                        error = responseProto.getMessage();
                        break;
                }

                // A server action is dispatched whatever the code is, before the caller's callback
                // runs.
                if (responseProto.hasAction()) {
                    HttpClientImpl.this.eventBus.dispatch(new ActionRequest(responseProto.getAction(), null));
                }

                if (callback != null) {
                    ByteString dataString = responseProto.getData();
                    // The raw server code is passed through unchanged, so callers see -4001 or
                    // -4002 together with the login hint.
                    callback.onSuccess(responseProto.getCode(), error, dataString != null ? dataString.toByteArray() : null, responseProto.getTimestamp());
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            if (callback != null) {
                callback.onFailure(e);
            }
        }
    }

    @Override
    public byte[] postSync(String url, String authToken, byte[] data) throws IOException {
        RequestBody requestBody;
        synchronized (this) {
            // As in the asynchronous token post, the token stays in the shared builder afterwards.
            if (!TextUtils.isEmpty(authToken)) {
                requestBuilder.setAuthToken(authToken);
            } else {
                requestBuilder.clearAuthToken();
            }
            requestBody = buildRequestBody(data);
        }

        Request.Builder requestBuilder = new Request.Builder()
                .url(url);
        requestBuilder.method("POST", requestBody);
        Call call = client.newCall(requestBuilder.build());

        Response response = call.execute();
        // Unlike the asynchronous path, HTTP errors surface as a plain IOException that carries
        // the status line.
        if (response.code() >= 400) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        ResponseBody body = response.body();
        if (body != null) {
            data = Base64.decode(body.bytes(), Base64.DEFAULT);
            return CryptoUtils.xorDecrypt(Constants.ApiUrls.xorKeys, data);
        }
        // Null when the response has no body.
        return null;
    }

    /**
     * Refreshes the per-request fields from sessionStore and stamps the time, then encodes the
     * envelope as protobuf bytes, XORs them with the shared keys and Base64-encodes the result;
     * ResponseCallback and postSync apply the inverse.
     */
    private synchronized RequestBody buildRequestBody(byte[] data) {
        UserProto.UserInfo userInfo = sessionStore.getLoginUser();
        if (userInfo != null) {
            requestBuilder.setUserId(userInfo.getUid());
        } else {
            requestBuilder.clearUserId();
        }

        String token = sessionStore.getAuthToken();
        if (!TextUtils.isEmpty(token)) {
            requestBuilder.setToken(token);
        } else {
            requestBuilder.clearToken();
        }
        // Seconds since the epoch, truncated to int; 1700000000000 ms becomes 1700000000.
        requestBuilder.setTimestamp((int) (System.currentTimeMillis() / 1000));

        // Null or empty data clears the field, so an earlier request's payload is not sent again.
        if (data != null && data.length > 0) {
            requestBuilder.setData(ByteString.copyFrom(data, 0, data.length));
        } else {
            requestBuilder.clearData();
        }

        data = requestBuilder.build().toByteArray();
        data = CryptoUtils.xorEncrypt(Constants.ApiUrls.xorKeys, data);
        data = Base64.encode(data, Base64.DEFAULT);
        return RequestBody.create(MediaType.parse("application/octet-stream"), data);
    }

    @Override
    public synchronized void setTestMode(boolean testMode) {
        // Stays in the envelope for every later request.
        requestBuilder.setTestMode(testMode);
    }

    @Override
    public synchronized void setDebugMode(boolean debugMode) {
        requestBuilder.setDebugMode(debugMode);
    }

    @Override
    public synchronized void init(Context context) {
        // Each telephony identifier is added only when it is non-empty. Without the needed
        // permission these calls throw SecurityException, which is logged and leaves the fields
        // unset.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String deviceId = tm.getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    requestBuilder.setDeviceId(deviceId);
                }

                String phoneNum = tm.getLine1Number();
                if (!TextUtils.isEmpty(phoneNum)) {
                    requestBuilder.setPhoneNumber(phoneNum);
                }

                String simNum = tm.getSimSerialNumber();
                if (!TextUtils.isEmpty(simNum)) {
                    requestBuilder.setSimSerialNumber(simNum);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the adapter address below Android M. It returns an empty string from M on, when
     * there is no adapter, or when the lookup throws.
     */
    private String getBluetoothAddress() {
        String blueTooth = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        } else {
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    blueTooth = adapter.getAddress();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return blueTooth;
    }

    /**
     * From Android M it takes the first interface with a hardware address, which may be null;
     * earlier releases ask WifiManager for the connection's MAC and fall back to an empty string
     * if that throws.
     */
    private String getMacAddress2(Context context) {
        String mac = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mac = getHardwareMac();
        } else {
            try {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiinfo = wifiManager.getConnectionInfo();
                    mac = wifiinfo.getMacAddress();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return mac;
    }

    /**
     * Updates both the field and the envelope, so the flag applies from the next request on.
     */
    public synchronized void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
        requestBuilder.setDebugEnabled(enabled);
    }

    /**
     * Returns the first interface, in enumeration order, that has a non-empty hardware address; it
     * returns null if there is none or the interfaces cannot be listed.
     */
    private String getHardwareMac() {
        Enumeration<NetworkInterface> en = null;
        try {
            en = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (en == null) {
            return null;
        }
        while (en.hasMoreElements()) {
            NetworkInterface nif = en.nextElement();
            try {
                byte[] mac = nif.getHardwareAddress();
                final String strMac = formatMac(mac);
                if (null != strMac) {
                    return strMac;
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Each byte becomes two uppercase hex digits followed by a colon, and the last colon is
     * removed; bytes 0x0A and 0xFF give "0A:FF", since the formatter treats a negative byte as
     * unsigned.
     */
    private String formatMac(byte[] mac) {
        if (null == mac || mac.length == 0) {
            return null;
        }
        StringBuilder macSB = new StringBuilder();
        for (byte b : mac) {
            macSB.append(String.format("%02X:", b));
        }
        if (macSB.length() > 0) {
            macSB.deleteCharAt(macSB.length() - 1);
        }
        return macSB.toString();
    }

    /**
     * Reads the first line of file uu under external storage. It returns null when storage is not
     * mounted or writable, the directory cannot be created, or the read fails.
     */
    private String readUuidFile() {
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
        if (!sdCardExist) {
            return null;
        }

        File exDir = Environment.getExternalStorageDirectory();
        if (!exDir.exists() || !exDir.canWrite()) {
            return null;
        }

        File dir = new File(exDir + "/" + "com.example/jtt");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "uu");

        String uu = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            uu = reader.readLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return uu;
    }

    /**
     * Replaces the contents of the file that readUuidFile reads; the same storage checks skip the
     * write without any error.
     */
    private void writeUuidFile(String uu) {
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
        if (!sdCardExist) {
            return;
        }

        File exDir = Environment.getExternalStorageDirectory();
        if (!exDir.exists() || !exDir.canWrite()) {
            return;
        }

        File dir = new File(exDir + "/" + "com.example/jtt");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, "uu");

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(uu);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
